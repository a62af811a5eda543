/*
 * Binds SplashActivity's progressIndex field to the view with id item_title, which by default is
 * looked up from the decor view, and clears the field again on unbind.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.progressIndex = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'progressIndex'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbinding twice throws, because the first call drops the activity reference.
    this.target = null;

    target.progressIndex = null;
  }
}
