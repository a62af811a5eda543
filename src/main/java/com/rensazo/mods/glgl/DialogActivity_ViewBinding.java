/*
 * Finds DialogActivity's install button and ad template by id in the window's decor view, and
 * stops with an error if either view is missing or has the wrong type. unbind clears both fields
 * and may run only once.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

public class DialogActivity_ViewBinding implements Unbinder {
  private DialogActivity target;

  public DialogActivity_ViewBinding(DialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogActivity_ViewBinding(DialogActivity target, View source) {
    this.target = target;

    target.install = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_done, "field 'install'", TextView.class);
    target.templateView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.my_template, "field 'templateView'", TemplateView.class);
  }

  @Override
  public void unbind() {
    DialogActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.install = null;
    target.templateView = null;
  }
}
