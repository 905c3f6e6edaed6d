/*
 * Returns the ExceptionHandlerWrapper from RiderAppModule.provideExceptionHandlerWrapper, which
 * takes no arguments; a null module result raises a NullPointerException here.
 */
package via.rider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.infra.exception.ExceptionHandlerWrapper;

public abstract class ExceptionHandlerWrapperFactory implements Factory<ExceptionHandlerWrapper> {
  public static ExceptionHandlerWrapper provideExceptionHandlerWrapper(RiderAppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideExceptionHandlerWrapper());
  }
}
