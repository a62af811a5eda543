/*
 * Wires SearchActivity's annotated fields and its search click handler to views found by id, and
 * undoes that wiring on unbind. The one-argument constructor looks in the activity's decor view,
 * so it must run after setContentView, as onCreate does. Each required lookup throws if the id is
 * absent from the layout or the view has another type.
 */
package com.rensazo.mods.glgl;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the button.
   */
  private View view7f08004f;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.item_edit, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_search, "field 'buttonSearch' and method 'search'");
    target.buttonSearch = Utils.castView(view, R.id.button_search, "field 'buttonSearch'", ImageView.class);
    view7f08004f = view;
    // The debouncing listener drops rapid repeat clicks before it calls search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewHint = Utils.findRequiredViewAsType(source, R.id.recycler_view_hint, "field 'recyclerViewHint'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.spinnerCat = Utils.findRequiredViewAsType(source, R.id.item_cat, "field 'spinnerCat'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.buttonSearch = null;
    target.recyclerView = null;
    target.recyclerViewHint = null;
    target.refreshLayout = null;
    target.spinnerCat = null;
    target.toolbar = null;

    // Removing the listener drops the listener's reference to the activity held by the button.
    view7f08004f.setOnClickListener(null);
    view7f08004f = null;
  }
}
