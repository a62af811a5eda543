/*
 * Binds ModInstallActivity's toolbar, three item rows, downloads layout and template view by id,
 * and nulls those six fields in unbind. Calling unbind twice throws IllegalStateException.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModInstallActivity_ViewBinding implements Unbinder {
  private ModInstallActivity target;

  @UiThread
  public ModInstallActivity_ViewBinding(ModInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModInstallActivity_ViewBinding(ModInstallActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The three item rows are looked up as LinearLayout, so each id must refer to a LinearLayout
    // in the layout.
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.item2 = Utils.findRequiredViewAsType(source, R.id.item2, "field 'item2'", LinearLayout.class);
    target.item3 = Utils.findRequiredViewAsType(source, R.id.item3, "field 'item3'", LinearLayout.class);
    target.layoutDownloads = Utils.findRequiredViewAsType(source, R.id.layout_downloads, "field 'layoutDownloads'", LinearLayout.class);
    target.templateView = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'templateView'", TemplateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModInstallActivity target = this.target;
    // target doubles as the bound flag: while it is non-null, the fields are still set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
    target.layoutDownloads = null;
    target.templateView = null;
  }
}
