/*
 * Fills the fifteen view fields of ModActivity with views looked up by id, from either the
 * window's decor view or a supplied root view, and sets them all back to null in unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which checks that the view exists and has the
 * expected class, and names the field in its error otherwise. The binding holds the activity in
 * target until unbind, which may run only once.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ModActivity_ViewBinding implements Unbinder {
  private ModActivity target;

  @UiThread
  public ModActivity_ViewBinding(ModActivity target) {
    // Delegates with the decor view as root, so the lookups cover the activity's whole window, the
    // toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModActivity_ViewBinding(ModActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textType = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'textType'", TextView.class);
    target.textMcVercion = Utils.findRequiredViewAsType(source, R.id.item_mc_version, "field 'textMcVercion'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'imageView'", ImageView.class);
    target.textDownloads = Utils.findRequiredViewAsType(source, R.id.item_downloads, "field 'textDownloads'", TextView.class);
    target.textRating = Utils.findRequiredViewAsType(source, R.id.item_rating_count, "field 'textRating'", TextView.class);
    target.textText = Utils.findRequiredViewAsType(source, R.id.item_text, "field 'textText'", TextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'textTitle'", TextView.class);
    target.textRef = Utils.findRequiredViewAsType(source, R.id.item_ref, "field 'textRef'", TextView.class);
    target.layoutImages = Utils.findRequiredViewAsType(source, R.id.layout_images, "field 'layoutImages'", LinearLayout.class);
    target.layoutDownloads = Utils.findRequiredViewAsType(source, R.id.layout_downloads, "field 'layoutDownloads'", LinearLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.button_next, "field 'next'", Button.class);
    // TemplateView comes from this app's own package, so the type check uses that class rather
    // than a framework one.
    target.templateView = Utils.findRequiredViewAsType(source, R.id.my_template, "field 'templateView'", TemplateView.class);
    target.textComplete = Utils.findRequiredViewAsType(source, R.id.item_complete, "field 'textComplete'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the rest of the method clear the
    // views, while a repeated call sees null and throws.
    ModActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textType = null;
    target.textMcVercion = null;
    target.imageView = null;
    target.textDownloads = null;
    target.textRating = null;
    target.textText = null;
    target.textTitle = null;
    target.textRef = null;
    target.layoutImages = null;
    target.layoutDownloads = null;
    target.next = null;
    target.templateView = null;
    target.textComplete = null;
    target.layoutTop = null;
  }
}
