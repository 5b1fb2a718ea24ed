/*
 * Fetches the user's bird rows from the server, shows them in a list with pull-to-refresh and a
 * search box, and opens a detail screen for a tapped row. onCreate binds the views and hands
 * mRowsArrayList to the adapter. Each onResume, swipe or Snackbar retry goes through
 * callServiceApi, which checks the network, builds the request in mapRequest and sends it in
 * setServiceCall. On a successful reply, setServiceCall clears and refills that same list object,
 * notifies the adapter and re-applies any open search text.
 */
package com.welnonia.band.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnonia.band.R;
import com.welnonia.band.adapter.BirdListAdapter;
import com.welnonia.band.listener.OnItemClickListener;
import com.welnonia.band.model.BirdsItem;
import com.welnonia.band.model.BirdsListResponse;
import com.welnonia.band.network.RequestCallback;
import com.welnonia.band.network.RetrofitClient;
import com.welnonia.band.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 * BirdlistActivity :
 *  This class is used to get list of birds avilable for the particular user.
 * </pre>
 */

public class BirdListActivity extends AppCompatActivity implements OnItemClickListener {
    @BindView(R.id.birds_recycler_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.simpleSwipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.login_progress)
    ProgressBar loginProgress;
    @BindView(R.id.no_data_found)
    protected TextView mNodataFoundTextView;

    /**
     * Set to this activity in onCreate and used as the context for the client, toasts and
     * runOnUiThread inside the request callbacks.
     */
    private Activity mActivity;
    private BirdListAdapter mBirdsAdapter;
    private RetrofitClient mRetrofitClient;
    private SearchView searchView;
    private MenuItem searchItem;

    /**
     * Rows shown by the adapter: the adapter gets this exact object in onCreate, and
     * setServiceCall only clears and refills it, never replacing it.
     */
    private ArrayList<BirdsItem> birdsList = new ArrayList<>();
    private ArrayList<BirdsListResponse.Rows> mRowsArrayList = new ArrayList<>();


    /**
     * <p>
     * This method initializes the activity views, the list adapter and the swipe to refresh logic.
     * </p>
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birds_list);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getDrawable(R.drawable.action_bar_bg));
        mActivity = this;
        mRetrofitClient = new RetrofitClient(mActivity);
        getSupportActionBar().setTitle(getResources().getString(R.string.label_my_birds_list));
        // The activity is passed twice, as a context and as the OnItemClickListener, so row taps
        // come back to onItemClick below.
        mBirdsAdapter = new BirdListAdapter(mRowsArrayList, this, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mBirdsAdapter);

        // Wired after the adapter is set, so a swipe always has an adapter to refresh; the first
        // load comes from onResume, not from here.
        setSwipeRefreshLayout();
    }

    /**
     * <p>
     * This method is used to initializes the swipe to refresh logic.
     * </p>
     */
    private void setSwipeRefreshLayout() {

        // Setup refresh listener which triggers new data loading
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // The swipe spinner is dismissed at once; loginProgress is the indicator that runs
            // while the request is in flight.
            swipeRefreshLayout.setRefreshing(false);
            callServiceApi("");
        });


    }


    private void callServiceApi(String keyWord) {
        // Without a network, no request is sent; an indefinite Snackbar offers RETRY, which calls
        // this method again with the same keyword and shows a fresh Snackbar on each further
        // failure.
        if (Utils.isNetworkAvailable(BirdListActivity.this)) {
            mapRequest(keyWord);
        } else {
            Snackbar snackbar = Snackbar
                    .make(getWindow().getDecorView().findViewById(android.R.id.content), getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", view -> {
                        callServiceApi(keyWord);
                    });
            snackbar.show();
        }
    }

    /**
     * <p>
     * RecycelerView item click call back listener.
     * </p>
     *
     * @param position current holder item.
     */
    @Override
    public void onItemClick(int position) {
        // The position is used directly as an index into mRowsArrayList, and the row's uid travels
        // to DynamicTabsActivity under the key "tagBirdUUID".
        BirdsListResponse.Rows item = mRowsArrayList.get(position);
        Intent tabsIntent = new Intent(BirdListActivity.this, DynamicTabsActivity.class);
        tabsIntent.putExtra("tagBirdUUID", item.getUid());
        startActivity(tabsIntent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * <p>
     * On image capture or image deleted call back method.
     * </p>
     *
     * @param position current holder item.
     */
    @Override
    public void onTagImageDelete(int position) {

    }

    /**
     * <p>
     * this will call whenever data is not available.
     * </p>
     *
     * @param isShowNoData boolen value.
     */
    @Override
    public void showHideNoData(boolean isShowNoData) {
        // Toggles only the no-data label; the list itself is left as it is.
        if (isShowNoData) {
            mNodataFoundTextView.setVisibility(View.VISIBLE);
        } else {
            mNodataFoundTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so coming back
        // from DynamicTabsActivity reloads the list with no keyword.
        callServiceApi("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_search_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint(getResources().getString(R.string.label_search_bird_item));
        searchView.setOnQueryTextFocusChangeListener((view, s) -> {

        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to SearchView's default handling; filtering
                // happens on each keystroke in onQueryTextChange instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text is trimmed before filtering, so a query of only spaces reaches the adapter
                // as an empty string.
                mBirdsAdapter.filter(newText.trim());
                return true;
            }
        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the same reverse slide as the home button in onOptionsItemSelected.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * <p>
     * Pass the map values to hashmap and call the birds list service
     * </p>
     */
    private void mapRequest(String keyWord) {
        // Always asks for page 1 with up to 100 rows, newest updatedTime first, and an empty
        // filters map. For example, callServiceApi("") sends {page=1, sidx=updatedTime, sort=desc,
        // filters={}, rows=100}; a non-empty keyword adds globalFilter.
        HashMap<String, Object> parameters = new HashMap<>();
        HashMap<String, String> filter = new HashMap<>();
        parameters.put("page", 1);
        parameters.put("sidx", "updatedTime");
        parameters.put("sort", "desc");
        if (!TextUtils.isEmpty(keyWord))
            parameters.put("globalFilter", keyWord);
        parameters.put("filters", filter);
        parameters.put("rows", 100);
        setServiceCall(parameters);
    }


    /**
     * <p>
     * serviceCall for the birds list.
     * </p>
     *
     * @param basicListRequest
     */
    private void setServiceCall(HashMap<String, Object> basicListRequest) {
        // Progress is shown before the call, and each of the three callbacks hides it again.
        loginProgress.setVisibility(View.VISIBLE);
        mRetrofitClient.birdsListService(basicListRequest, new RequestCallback<BirdsListResponse>() {

            @Override
            public void onSuccess(final BirdsListResponse response) {
                // Every callback posts its work through runOnUiThread, so the views are touched on
                // the main thread whichever thread the callback arrives on.
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    if (response.getSuccess()) {
                        // A null listData leaves the current rows untouched, yet
                        // notifyDataSetChanged below still runs.
                        if (response.getData().getListData() != null) {
                            if (response.getData().getListData().getRows() != null &&
                                    response.getData().getListData().getRows().size() > 0) {
                                mRowsArrayList.clear();
                                mRowsArrayList.addAll(response.getData().getListData().getRows());
                                mNodataFoundTextView.setVisibility(View.GONE);

                            } else {
                                // An empty or null row list clears the old rows, so stale entries
                                // disappear and the no-data label shows.
                                mRowsArrayList.clear();
                                mNodataFoundTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        mBirdsAdapter.notifyDataSetChanged();
                        // A search still open applies to the reloaded rows, which replaced the
                        // ones the adapter filtered.
                        if (searchView != null && searchView.getQuery().length() > 0) {
                            mBirdsAdapter.filter(searchView.getQuery().toString().trim());
                        }
                    } else {
                        // When success is false the list keeps its previous rows and only the
                        // server's message is shown.
                        Toast.makeText(mActivity, response.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onFailed(String errorMessage) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    // A failed request shows a fixed text and leaves the list as it was.
                    Toast.makeText(mActivity, "Invalid Details!", Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onInvalidSession(String errorMessage) {
                mActivity.runOnUiThread(() -> {
                    loginProgress.setVisibility(View.GONE);
                    Toast.makeText(mActivity, "Failed to connect to server", Toast.LENGTH_LONG).show();
                });
            }
        });

    }
}
