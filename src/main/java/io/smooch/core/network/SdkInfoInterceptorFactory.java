/*
 * Dagger factory for SdkInfoInterceptor. get fetches an SdkInfo from the provider and builds a new
 * interceptor each call. newInstance builds one from a given SdkInfo.
 */
package io.smooch.core.network;

import dagger.internal.Factory;
import io.smooch.core.utils.SdkInfo;
import javax.inject.Provider;

public final class SdkInfoInterceptorFactory implements Factory {
  private final Provider provider;

  public SdkInfoInterceptorFactory(Provider provider) {
    this.provider = provider;
  }

  public static SdkInfoInterceptor newInstance(SdkInfo sdkInfo) {
    return new SdkInfoInterceptor(sdkInfo);
  }

  public static SdkInfoInterceptorFactory create(Provider provider) {
    return new SdkInfoInterceptorFactory(provider);
  }

  @Override
  public SdkInfoInterceptor get() {
    return newInstance((SdkInfo) provider.get());
  }
}
