/*
 * Shows filters as tiles in a RecyclerView, marks one as selected by name, and offers a download
 * button for filters whose file is not yet stored. Callers push the list through updateFilterList
 * and register a FilterSelectListener. A tap on a tile's image updates selectedFilterName, reports
 * the choice to the listener and rebinds every tile. A tap on the download button asks the
 * listener to fetch the file. Each tile's look comes from the model's download flags, the file's
 * presence on disk and a name match against the selection.
 */
package com.syteno.android.alive.studio.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.filter.FilterModel;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> filterList;
    private FilterSelectListener filterSelectListener;
    /**
     * Holds the name of the selected filter, or "Original" when none is chosen. It is compared
     * with equals against each model's name to mark the selected tile.
     */
    private String selectedFilterName;


    public FilterAdapter(Context context) {
        initialize(context);
    }



    @Override
    public int getItemCount() {
        return Utils.isEmpty(filterList) ? 0 : filterList.size();
    }

    public String getSelectedFilterName() {
        return selectedFilterName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        if (type == R.id.item_filter_icon) {
            FilterModel filter = filterList.get(position);
            ((FilterViewHolder) holder).bindViews(filter, filter.name.equals(selectedFilterName));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case R.id.item_filter_icon:
                view = LayoutInflater.from(context).inflate(R.layout.item_alive_studio_filter, parent, false);
                viewHolder = new FilterViewHolder(view);
                // Listeners are attached once per holder here, not on every bind. When tapped,
                // they look up the current item by adapter position.
                setupClickListeners((FilterViewHolder) viewHolder);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return viewHolder;
    }

    public void selectedEmptyFilter() {
        // Resets the selection to its starting "Original" value and rebinds all tiles so the
        // highlight moves.
        selectedFilterName = "Original";
        notifyDataSetChanged();
    }

    public void setFilterSelectListener(FilterSelectListener filterSelectListener) {
        this.filterSelectListener = filterSelectListener;
    }

    public void updateFilterList(List<FilterModel> filterModels) {
        filterList = filterModels;
        notifyDataSetChanged();
    }



    private void initialize(Context context) {
        this.context = context;
        this.selectedFilterName = "Original";
        this.filterList = new ArrayList<>();
    }

    private void setupClickListeners(final FilterViewHolder holder) {
        holder._ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // getAdapterPosition is negative when the holder no longer maps to an item, for
                // example while the data is changing, and the tap is then ignored.
                if (position < 0) return;

                String selectedFilterName;
                FilterModel filter = filterList.get(position);
                String filterName = filter.name;

                // if filter name is empty or already selected (unselect selected one)
                if (TextUtils.isEmpty(filterName)
                        || filterName.equals(FilterAdapter.this.selectedFilterName)) {
                    // Tapping an unnamed filter, or the one already selected, clears the
                    // selection: the listener receives a null filter and position 0, and the name
                    // goes back to "Original". For example, tapping filter "X" once selects it,
                    // and tapping it again reports (null, 0).
                    position = 0;
                    selectedFilterName = "Original";
                    filter = null;
                } else {
                    selectedFilterName = filterName;
                }

                // notify selected filter to listener
                FilterAdapter.this.selectedFilterName = selectedFilterName;
                // filterSelectListener must be set before any tap, because it is called without a
                // check.
                filterSelectListener.onFilterSelected(filter, position);
                notifyDataSetChanged();
            }
        });

        holder._ibDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position < 0) return;

                FilterModel filter = filterList.get(position);
                String filterFilePath =
                        FileUtils.getInternalFilterPath(context, filter.resourceName);

                // A download is requested only if the model needs one, its file is not at the
                // internal filter path and no download is already running. The same three tests
                // decide whether bindViews shows the download icon.
                if (filter.downloadRequired && !FileUtils.isExists(filterFilePath)
                        && !filter.downloadInProgress) {
                    // Rebinds all tiles before handing the model to the listener. Each tile's
                    // appearance follows the model's flags at bind time.
                    notifyDataSetChanged();
                    filterSelectListener.onRequestFilterDownload(filter);
                }
            }
        });
    }



    @Override
    public int getItemViewType(int position) {
        return R.id.item_filter_icon;
    }



    public interface FilterSelectListener {
        void onFilterSelected(FilterModel filter, int position);
        void onRequestFilterDownload(FilterModel model);
    }



    protected static class FilterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Two dp converted to pixels once, when the class loads. It sets the title background's
         * margins and padding.
         */
        private static final int margin = UIUtils.dpToPx(2);



        @BindView(R.id.item_filter_background) View _vBackground;
        @BindView(R.id.item_filter_icon) ImageView _ivImage;
        @BindView(R.id.item_filter_title_background) FrameLayout _flTitleBg;
        @BindView(R.id.item_filter_title_text) TextView _tvTitle;
        @BindView(R.id.item_filter_download_container) View _vDownloadContainer;
        @BindView(R.id.item_filter_download) ImageButton _ibDownload;
        @BindView(R.id.item_filter_download_progress) View _vProgress;

        private Context context;



        public FilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }



        public void bindViews(FilterModel filter, boolean selectedFilter) {
            // Loads the icon from the app's assets through Glide and shows the logo drawable while
            // loading and on failure.
            GlideApp.with(context)
                    .load("file:///android_asset/" + filter.getIconImagePath())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_alive_logo_alpha)
                    .error(R.drawable.ic_alive_logo_alpha)
                    .into(_ivImage);

            String filterName = filter.name;
            _tvTitle.setText(filterName);

            _vBackground.setVisibility(selectedFilter ? View.VISIBLE : View.INVISIBLE);
            // setup title background container's position
            FrameLayout.LayoutParams bgLayoutParam =
                    (FrameLayout.LayoutParams) _flTitleBg.getLayoutParams();
            // Selected tiles get margin pixels on the left, right and bottom, plus margin/2 top
            // padding. Other tiles get 1-pixel margins and margin bottom padding. With margin = 4,
            // selected gives margins 4,0,4,4 and top padding 2, and unselected gives 1,0,1,1 and
            // bottom padding 4.
            bgLayoutParam.setMargins(selectedFilter ? margin : 1, 0, selectedFilter ? margin : 1, selectedFilter ? margin : 1);
            _flTitleBg.setPadding(0, selectedFilter ? margin / 2 : 0, 0, selectedFilter ? 0 : margin);
            // The changed margins take effect only once the params are set back on the view.
            _flTitleBg.setLayoutParams(bgLayoutParam);
            _flTitleBg.setBackgroundColor(Color.parseColor(selectedFilter ? "#8614f4" : "#77000000"));
            // set download icon visibility
            boolean showDownloadIcon = filter.downloadRequired
                    && !filter.downloadInProgress
                    && !FileUtils.isExists(FileUtils.getInternalFilterPath(context, filter.resourceName));
            // Icon and progress are driven separately: while downloadInProgress is true, the icon
            // hides and the progress view shows.
            _vDownloadContainer.setVisibility(showDownloadIcon ? View.VISIBLE : View.GONE);
            // set download progress visibility
            _vProgress.setVisibility(filter.downloadInProgress ? View.VISIBLE : View.GONE);
        }
    }

}
