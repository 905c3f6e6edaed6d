/*
 * Adapts an InlineSignupViewModelSource to the InlineSignupViewModelFactory interface and wraps
 * one adapter in a Dagger provider. A create call passes its signup mode straight to the source's
 * get. The adapter keeps no state besides that source.
 */
package com.stripe.android.link.injection;

import com.stripe.android.link.ui.inline.InlineSignupViewModel;
import com.stripe.android.link.ui.inline.InlineSignupViewModelSource;
import com.stripe.android.link.ui.inline.LinkSignupMode;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class InlineSignupViewModelFactoryProvider implements InlineSignupViewModelFactory {
  private final InlineSignupViewModelSource delegate;

  InlineSignupViewModelFactoryProvider(InlineSignupViewModelSource delegate) {
    this.delegate = delegate;
  }

  public static Provider<InlineSignupViewModelFactory> createFactoryProvider(
      InlineSignupViewModelSource delegate) {
    // InstanceFactory returns this same adapter on every get, so all injections share one
    // delegate.
    return InstanceFactory.create(new InlineSignupViewModelFactoryProvider(delegate));
  }

  @Override
  public InlineSignupViewModel create(LinkSignupMode mode) {
    return delegate.get(mode);
  }
}
