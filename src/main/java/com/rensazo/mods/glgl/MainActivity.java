/*
 * Builds the home list once and refills it from the mods API when a tab is chosen. onCreate wires
 * the RecyclerView to a single ModAdapter, adds the two tabs and loads tab 0. Each later tab
 * change calls loadMods, whose callback replaces the adapter's rows. ButterKnife.bind must run
 * before toolbar or tabLayout is touched. The search entry is a menu item whose id ties
 * onCreateOptionsMenu to onOptionsItemSelected.
 */
package com.rensazo.mods.glgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.rensazo.mods.glgl.adapters.ModAdapter;
import com.rensazo.mods.glgl.mod.Mod;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: two tabs, one for each of the API's lists (addons and decorations), newest first;
 * the menu item opens the search.
 */
public class MainActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    private ModAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // One adapter serves both tabs: loadMods swaps its contents instead of creating a new
        // adapter, so the RecyclerView keeps the same instance.
        adapter = new ModAdapter(this);
        recyclerView.setAdapter(adapter);

        tabLayout.addTab(tabLayout.newTab().setText("Addons"));
        tabLayout.addTab(tabLayout.newTab().setText("Decorations"));
        // Only a change of selection reloads; tapping the tab already shown does nothing. The
        // listener is added after the tabs, so the first tab is loaded by hand below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                loadMods(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        loadMods(0);
    }

    private void loadMods(int tab) {
        // Position 0 asks for addons and any other position for decorations; both use the "latest"
        // sort value that Utils.getSort also offers.
        Call<List<Mod>> call = tab == 0
                ? App.getRetrofitApi().getAllAddons("latest", 1)
                : App.getRetrofitApi().getDecorations("latest", 1);
        call.enqueue(new Callback<List<Mod>>() {
            @Override
            public void onResponse(Call<List<Mod>> call, Response<List<Mod>> response) {
                // A response without a body, such as an error status, leaves the rows already
                // shown in place.
                if (response.body() != null) {
                    adapter.setList(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<Mod>> call, Throwable t) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id 1 given here is the one onOptionsItemSelected checks; SHOW_AS_ACTION_ALWAYS keeps
        // the item in the toolbar.
        menu.add(Menu.NONE, 1, Menu.NONE, "Search").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
