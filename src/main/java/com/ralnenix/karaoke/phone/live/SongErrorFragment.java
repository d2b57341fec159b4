/*
 * Shows a checklist of six fixed reasons, built from string resources, under a title bar. It sends
 * the ticked ones as one report for the song id taken from the arguments. The list rows tick and
 * untick reasons by adding them to or removing them from the shared selectedItems list. submit
 * reads that list, joins it and waits for the server, and finishes the host activity with
 * RESULT_OK only on success. Back and cancel both finish the activity without setting a result.
 */
package com.ralnenix.karaoke.phone.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.ui.base.ResourceUtil;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.business.BusinessProvider;
import com.ralnenix.karaoke.util.Toasts;

import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;

/**
 * Reports what is wrong with a song (argument "songId"): the user ticks one or more reasons and
 * submits them; the page then closes with RESULT_OK.
 */
public class SongErrorFragment extends BaseFragment {

    /**
     * Stays 0 when the fragment was given no arguments.
     */
    int songId;
    String[] items;
    /**
     * Ticked reasons in the order they were ticked. The row click handlers add and remove entries,
     * and submit reads them, so this order is the order of lines in the report.
     */
    final ArrayList<String> selectedItems = new ArrayList<String>();
    TitleBarView titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments songId keeps its default of 0.
        if (getArguments() != null) {
            songId = getArguments().getInt("songId");
        }
        // Rows show and store these strings themselves, so the report carries the displayed text,
        // not an index.
        items = new String[]{ResourceUtil.getString(R.string.error_report_item1),
                ResourceUtil.getString(R.string.error_report_item2),
                ResourceUtil.getString(R.string.error_report_item3),
                ResourceUtil.getString(R.string.error_report_item4),
                ResourceUtil.getString(R.string.error_report_item5),
                ResourceUtil.getString(R.string.error_report_item6)};

        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.setTitle(ResourceUtil.getString(R.string.songErrorFragment_titleName));
        titleBar.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                getActivity().finish();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
            }
        });
        rootView.addChild(titleBar);

        View content = ScreenAdapter.inflateView(R.layout.pager_error_report, null);
        ListView reasonList = (ListView) content.findViewById(R.id.error_report_lv);
        reasonList.setAdapter(new ReasonAdapter());
        Button cancelButton = (Button) content.findViewById(R.id.error_report_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        Button submitButton = (Button) content.findViewById(R.id.error_report_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and content height. The
        // BELOW rule refers to the title bar's view id, so the bar has to be added before this.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.BELOW, titleBar.getViewId());
        rootView.addNativeView(content, params);
    }

    /**
     * Sends the ticked reasons, one to a line.
     */
    void submit() {
        // An empty selection never reaches the server: the user gets a toast and the page stays
        // open.
        if (selectedItems.isEmpty()) {
            Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.error_submit_empty));
            return;
        }
        // Joined with newlines and no trailing one. Ticking reason 3 and then reason 1 sends
        // "reason3\nreason1".
        StringBuilder reasons = new StringBuilder();
        for (String item : selectedItems) {
            if (reasons.length() > 0) {
                reasons.append('\n');
            }
            reasons.append(item);
        }
        // The page stays open until this listener hears back, so tapping submit again before then
        // sends another request.
        BusinessProvider.getCommunityBusiness().saveSongError(songId, reasons.toString(), "", new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object tag) {
            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object tag) {
                // The reply can arrive after the user has left, when the fragment has no activity;
                // then nothing is shown or finished.
                if (getActivity() == null) {
                    return;
                }
                Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.songErrorFragment_gxndfkwmjjkclcwt));
                // This is the only place a result is set, so the caller sees RESULT_OK only for a
                // saved report.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object tag) {
                // On failure the page and the selection stay as they were, so the user can submit
                // again.
                if (getActivity() != null) {
                    Toasts.showDefaultToast(getActivity(), ResourceUtil.getString(R.string.songErrorFragment_cczsxz));
                }
            }
        }, null);
    }

    /**
     * Adapter over the fixed items array. Each row shows its reason and a ticked or unticked icon
     * taken from selectedItems.
     */
    private class ReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused: every call inflates a fresh row, so each click listener
            // captures its own position and icon.
            View row = ScreenAdapter.inflateView(R.layout.item_error_lyric, null);
            final TextView label = (TextView) row.findViewById(R.id.item_error_lyric_tv);
            final ImageView icon = (ImageView) row.findViewById(R.id.item_error_lyric_iv);
            label.setText(items[position]);
            // The icon state is read from selectedItems each time a row is built, so a row
            // scrolled back into view shows its current state.
            icon.setImageResource(selectedItems.contains(items[position]) ? R.drawable.k40_zb_bc_xz : R.drawable.k40_zb_bc_wxz);
            row.findViewById(R.id.error_lyric_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns true only when the reason was ticked, so one call both tests
                    // and unticks. Otherwise the reason is appended, putting it last in the
                    // report.
                    if (selectedItems.remove(items[position])) {
                        icon.setImageResource(R.drawable.k40_zb_bc_wxz);
                    } else {
                        selectedItems.add(items[position]);
                        icon.setImageResource(R.drawable.k40_zb_bc_xz);
                    }
                }
            });
            return row;
        }
    }
}
