/*
 * Search screen for mods. The query text, sort and category go to the search endpoint, and the
 * results fill a one-column list. Before the first search a list of fixed suggestions is shown,
 * and search() swaps it for the results. getAddons fetches a fresh first page, while the scroll
 * listener calls addAddons to append the next page near the bottom. The swipe-refresh indicator
 * also serves as the busy flag that stops the scroll listener from starting more requests while
 * one is shown as running.
 */
package com.rensazo.mods.glgl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensazo.mods.glgl.adapters.HintAdapter;
import com.rensazo.mods.glgl.adapters.ModAdapter;
import com.rensazo.mods.glgl.mod.Mod;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {

    private HintAdapter hintAdapter;
    private List<String> hints;
    /**
     * First visible position from the last scroll event; it is kept between events, so an empty
     * positions array reuses the previous value.
     */
    private int pastVisiblesItems;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.item_edit)
    EditText editText;

    @BindView(R.id.button_search)
    ImageView buttonSearch;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_view_hint)
    RecyclerView recyclerViewHint;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.item_cat)
    Spinner spinnerCat;

    public StaggeredGridLayoutManager mLayoutManager;
    private ModAdapter adapter;
    /**
     * Sort and category are sent with every search and are replaced by picks from the sort dialog
     * and the category spinner.
     */
    private String sort = "latest";
    private String category = "all";
    /**
     * Counts spinner selection callbacks, so that the one the spinner delivers when it first shows
     * its default entry can be ignored.
     */
    private int initCat = 0;
    /**
     * Last page requested. addAddons raises it before the call and lowers it again if the call
     * fails or has no body, so the next scroll asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        App.getInstance().showInter();

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        buttonSearch.setColorFilter(getResources().getColor(R.color.colorPrimary));

        // Span count 1 gives a single column, so findFirstVisibleItemPositions later returns one
        // value.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ModAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(onScroll);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first empties the list while the reload runs; getAddons then fills it
                // with page 1.
                adapter.clearList();
                getAddons();
            }
        });

        ArrayAdapter<String> catAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, Utils.getCatNames());
        spinnerCat.setAdapter(catAdapter);
        spinnerCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes Utils.getCat(), which has to line up entry for entry with
                // the getCatNames list shown by the spinner.
                category = Utils.getCat()[position];
                ++initCat;
                // A search runs only from the second callback on, and only when there is text. For
                // example, the initial callback makes initCat 1 and does nothing, and a later pick
                // makes it 2 and searches.
                if (initCat > 1 && !TextUtils.isEmpty(editText.getText().toString())) {
                    getAddons();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs the search and is consumed; the matching key-up
                // and all other keys return false and are handled as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });

        hints = new ArrayList<>();
        hints.add("addons");
        hints.add("house");
        hints.add("skin");
        hints.add("city");
        hints.add("lucky block");
        hints.add("car");
        hints.add("horror");
        hints.add("fnaf");
        hints.add("furniture");
        hints.add("mansion");

        hintAdapter = new HintAdapter(this);
        recyclerViewHint.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewHint.setAdapter(hintAdapter);
        hintAdapter.setList(hints);
        hintAdapter.setOnHintClick(new HintAdapter.OnHintClick() {
            @Override
            public void onClick(String hint) {
                // A tapped suggestion fills the box and searches, as if it had been typed and
                // submitted.
                editText.setText(hint);
                search();
            }
        });
    }

    /**
     * Bound to the search button through the binding class, and also called on Enter and on
     * suggestion taps. It hides the suggestions for good, shows the results area and closes the
     * keyboard before fetching.
     */
    @OnClick(R.id.button_search)
    public void search() {
        recyclerViewHint.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // The keyboard is closed through the focused view's window token; if nothing has focus,
        // that step is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        getAddons();
    }

    /**
     * Posted to the refresh layout's queue, so the change runs later on the UI thread and
     * isRefreshing keeps its old value until then.
     */
    private void showProgress(final boolean progress) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(progress);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item id 1 is the id onOptionsItemSelected matches to open the sort dialog.
        menu.add(Menu.NONE, 1, Menu.NONE, "Sort");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                showSortDialog();
                return true;

            // The up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The pick indexes Utils.getSort() in step with getSortNames, then reloads from page 1 even
     * when the search box is empty.
     */
    public void showSortDialog() {
        ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, Utils.getSortNames());
        new AlertDialog.Builder(this)
                .setTitle("Sort")
                .setAdapter(sortAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sort = Utils.getSort()[i];
                        getAddons();
                    }
                }).show();
    }

    private void getAddons() {
        showProgress(true);
        // Starts again from page 1 with offset 0, and the response replaces the list rather than
        // adding to it.
        page = 1;
        App.getRetrofitApi().getSearch(editText.getText().toString(), page, 0, sort, category)
                .enqueue(new Callback<List<Mod>>() {
                    @Override
                    public void onResponse(Call<List<Mod>> call, Response<List<Mod>> response) {
                        showProgress(false);
                        // A null body, for example on an error status, leaves the current list as
                        // it is.
                        if (response != null && response.body() != null) {
                            Log.e("tr", "mods " + response.body().size());
                            adapter.setList(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Mod>> call, Throwable t) {
                        showProgress(false);
                    }
                });
    }

    private void addAddons() {
        showProgress(true);
        // The page number is raised before the call, and the offset is one past the number of
        // items shown. For example, with 20 items loaded after page 1, this asks for page 2 with
        // offset 21.
        App.getRetrofitApi().getSearch(editText.getText().toString(), ++page, adapter.getItemCount() + 1, sort, category)
                .enqueue(new Callback<List<Mod>>() {
                    @Override
                    public void onResponse(Call<List<Mod>> call, Response<List<Mod>> response) {
                        showProgress(false);
                        if (response != null && response.body() != null) {
                            Log.e("tr", "mods " + response.body().size());
                            adapter.addList(response.body());
                        } else {
                            // Takes back the increment so the next load asks for the same page
                            // again.
                            page--;
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Mod>> call, Throwable t) {
                        showProgress(false);
                        page--;
                    }
                });
    }

    private RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {

        int visibleItemCount;
        int totalItemCount;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!refreshLayout.isRefreshing()) {
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();

                // With one span the array has a single entry, the first visible position.
                int[] firstVisibleItems = mLayoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                    pastVisiblesItems = firstVisibleItems[0];
                }

                // Loads more once the visible window comes within five items of the end. For
                // example, 4 visible starting at position 12 of 20 gives 16 >= 15, so the next
                // page is requested.
                if ((visibleItemCount + pastVisiblesItems) >= (totalItemCount - 5)) {
                    if (!refreshLayout.isRefreshing()) {
                        addAddons();
                    }
                }
            }
        }
    };
}
