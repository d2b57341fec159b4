/*
 * Shows a four-column grid of voice effects and lets the user open the effect editor, rename,
 * reorder and delete them. The voices list is rebuilt by loadVoices with the preset entries first,
 * built from the EffectHelper arrays, followed by personal entries read back from EffectManager
 * keys. That list is passed to VoiceAdapter and is also indexed directly by adapter position in
 * the click, dialog and delete handlers, so each change must be followed by an adapter notify.
 * Rename and delete requests go through VoiceEffectPresenter, which reports back through the
 * ResultCallback methods onSuccess and onFailure. A drag that ends saves the new order of personal
 * entries, and the right title button toggles edit mode.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.impls.model.TKE_EffectModel;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.RecyclerViewEmptySupport;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.EffectManager;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.log.Logger;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResultCallback so that the presenter built in onCreate can report the outcome of each
 * delete or rename request back to this fragment.
 */
public class TypecSoundManagerFragment extends BaseFragment implements ResultCallback {
    private RecyclerViewEmptySupport recyclerView;
    private VoiceAdapter adapter;
    VoiceEffectPresenter presenter;
    TitleBarView titleBar;
    /**
     * Entries from index 0 up to presetCount - 1 are presets and later entries are personal; the
     * code that handles positions and edit mode depends on this layout.
     */
    private ArrayList<VoiceModel> voices = new ArrayList<>();
    private ItemTouchHelper touchHelper;
    private com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback itemTouchCallback;
    /**
     * Fixed when the fragment is constructed, and equal to the number of preset entries that
     * loadVoices adds.
     */
    private final int presetCount = EffectHelper.typecEffectNames.length;
    /**
     * Starts false and is changed only by toggleEditMode.
     */
    private boolean editMode;
    /**
     * Created in onCreateView; toggleEditMode calls setText on it, so edit mode can only be
     * toggled once the view exists.
     */
    private UITextView tipView;

    /**
     * 保存新的排序到本地
     */
    private void saveOrder() {
        // Only personal entries are saved, in list order, as comma-separated indexes with no trailing
        // comma. For example, personal indexes 7, 3 and 9 give "7,3,9". With no personal entries
        // nothing is written, so the stored list stays as it was.
        StringBuffer saveString = new StringBuffer();
        int totalSize = voices.size();
        if (totalSize > presetCount) {
            for (int i = 0; i < totalSize; i++) {
                // Entries are filtered by type rather than by position, so any preset that
                // dragging placed among the personal entries is still left out.
                if (voices.get(i).getVoiceType() != 102) {
                    continue;
                }
                if (saveString.length() > 0) {
                    saveString.append(",");
                }
                // Each entry's index field is written as its key in the saved list.
                saveString.append(voices.get(i).index);
            }
            String n = saveString.toString();
            EffectManager.setEffectList(getContext(),n);
        }
    }

    /**
     * Registered on the adapter in onCreateView. Only a drag end persists anything, so the order
     * is saved once per drop and not on each intermediate move.
     */
    com.chad.library.adapter.base.listener.OnItemDragListener dragListener = new com.chad.library.adapter.base.listener.OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            Logger.e("Yzg", "drag start");
            BaseViewHolder myHolder = (BaseViewHolder) viewHolder;
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            Logger.e("Yzg", "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            Logger.e("Yzg", "drag end");
            saveOrder();
        }
    };

    /**
     * The position is captured when the dialog opens and is read again only when the user
     * confirms; the cancel button does nothing.
     */
    private void confirmDelete(final int position) {
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.yx_delete_tips,voices.get(position).getName()), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase uiViewBase) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onRightClicked(IUIViewBase uiViewBase) {
                // The list may have been rebuilt or shortened while the dialog was open, for
                // example by loadCallback, so a stale position is ignored.
                if(position<0 ||position>=voices.size()){
                    return;
                }
                VoiceModel effectModel = voices.get(position);
                // Only the first preset has isClickSelfModel set, so that entry is never passed to
                // the presenter for deletion.
                if (!effectModel.isClickSelfModel) {
                    presenter.deleteVoice(position, effectModel);
                }

            }
        }, new String[]{getString(R.string.cancel), getString(R.string.confirm)});
    }

    /**
     * Opens a text dialog pre-filled with the entry's current name, capped at 20 characters. On
     * confirm it stamps updateTime with the current millisecond time and asks the presenter to
     * rename; the presenter's answer comes back through onSuccess or onFailure as a toast.
     */
    private void showRenameDialog(final int position, final VoiceModel model) {
        TextInputDialog textInputDialog = new TextInputDialog(getContext());
        String[] extraButtons = new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)};

        textInputDialog.setButtons(extraButtons);
        textInputDialog.setRequireInput(false);

        textInputDialog.setMessage(getContext().getResources().getString(R.string.update_effect_name));
        textInputDialog.setEmptyMessage(getContext().getResources().getString(R.string.yx_intput_emptyhint));
        textInputDialog.setMaxLength(20);
        EffectManager.getMaxIndex(getActivity());
        String mName = "" + model.getName();

        textInputDialog.setText(mName, true);

        textInputDialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase hud, String text) {
            }

            @Override
            public void onConfirm(IUIViewBase hud, String text) {
                ((TKE_EffectModel)model).updateTime = ""+System.currentTimeMillis();
                presenter.renameVoice(position, text, model);
            }
        });

        textInputDialog.show();
    }

    /**
     * Clears voices and refills it in place. Preset i gets voice type i + 1, so presets have types
     * 1 to presetCount and personal entries have type 102. The adapter uses these types as view
     * types.
     */
    private void loadVoices(Context context, ArrayList<VoiceModel> voiceModels) {
        voices.clear();
        //通用音效
        TKE_EffectModel effectModel=null;
        EffectManager.getYinXiaoModel2(context);
        for (int i = 0; i < EffectHelper.typecEffectNames.length; i++) {
            effectModel= new TKE_EffectModel();
            // The first preset opens the effect editor when tapped. Each other preset gets its
            // normal effect from index i - 1, so preset 1 uses index 0.
            if (i == 0) {
                effectModel.isClickSelfModel = true;
            } else {
                effectModel.normal_effect =  effectModel.getNormal_effect(i-1);
            }
            // Requires tpcNormalIcons, tpcSelectedIcons and presetJsons to have at least as many
            // elements as typecEffectNames.
            effectModel.setImgId(EffectHelper.tpcNormalIcons[i], EffectHelper.tpcSelectedIcons[i]);
            effectModel.parseJson(EffectHelper.presetJsons[i]);
            // Called after parseJson, so preset labels are empty even if the JSON carries a name.
            effectModel.setName("");
            effectModel.setVoiceType(i + 1);
            voices.add(effectModel);
        }
        //个人音效
        String names = EffectManager.getDefaultVoiceName(getActivity());
        // With a null or empty key string only the presets are loaded.
        if (names != null && names.length() > 0) {
            String[] namesArray = names.split(",");
            if (namesArray != null && namesArray.length > 0) {

                for (int i = 0; i < namesArray.length; i++) {
                    try {
                        String key = namesArray[i];
                        // Splitting "3,,5" gives "3", "" and "5"; the blank key is skipped, so
                        // only keys 3 and 5 are looked up.
                        if (key == null || key.trim().equals("")) {
                            continue;
                        }

                        // A key that is not a number makes parseInt throw. The catch below skips
                        // that key and the loop continues with the next one. Keys with no stored
                        // effect string are skipped as well.
                        String effectString = EffectManager.getEffectString(getActivity(), Integer.parseInt(key));
                        if (effectString == null || effectString.trim().equals("")) {
                            continue;
                        }

                        TKE_EffectModel model = new TKE_EffectModel();
                        model.setImgId(R.drawable.tpc_yx_wdyx_wdj, R.drawable.tpc_yx_wdyx_dj);
                        model.parseJson(effectString);
                        model.normal_effect = null;
                        model.setVoiceType(102);
                        voices.add(model);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * A null message shows nothing. Every caller in this class passes true, so the three-argument
     * toast is the one used.
     */
    private void showTip(boolean islala, String msg) {
        if (msg == null) {
            return;
        }

        if (islala) {
            Toasts.showToast(getActivity(), msg, titleBar.getViewId() + 24);
        } else {
            Toasts.showToast(getActivity(), msg);
        }
    }

    /**
     * Flips the mode, swaps the right button label and the tip text, then sets isSelect on every
     * personal entry to match the new mode. convert uses isSelect to choose the pressed icon and
     * highlight colour and to show the delete button.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            titleBar.addRightTextButton(getContext().getString(R.string.title_finish));
            tipView.setText(getString(R.string.yx_disdeleteable_tips));
        } else {
            titleBar.addRightTextButton(getContext().getString(R.string.delete));
            tipView.setText(getString(R.string.yx_manager_edit_tips));
        }

        // Holds whenever the presets are loaded. With only presets present the loop runs zero
        // times.
        if (voices.size() >= EffectHelper.typecEffectNames.length) {
            for (int i = EffectHelper.typecEffectNames.length; i < adapter.getData().size(); i++) {
                adapter.getData().get(i).setIsSelect(editMode);
            }
        }
        adapter.notifyItemRangeChanged(EffectHelper.typecEffectNames.length, adapter.getItemCount() - 1);
    }

    EffectManager loader = null;
    /**
     * A change to enabled reloads the whole list from storage and redraws it. A change to disabled
     * is ignored. The adapter is still null if this fires before onCreateView.
     */
    public EffectManager.TuningListener loadCallback = new EffectManager.TuningListener() {
        @Override
        public void onUpdate() {
        }

        @Override
        public void onEnabledChanged(boolean enabled) {
            if (enabled) {
                loadVoices(getActivity(), voices);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * The listener is removed again in onDestroy.
     */
    private void initLoader() {
        loader = new EffectManager();
        loader.addListener(loadCallback);
    }

    @Override
    public void onSuccess(int position, boolean delete, String mName) {
        if (delete) {
            adapter.remove(position);
        } else {
            showTip(true, mName);
        }
    }

    /**
     * Only affects onDestroy, which restores sensor orientation when this is set; onResume forces
     * portrait either way.
     */
    boolean orientationLocked = false;

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    @Override
    public void onFailure(int position, boolean delete, String mName) {
        // A failed delete redraws the row at that position so that it is shown again as it is.
        if (delete) {
            adapter.notifyItemChanged(position);
        } else {
            showTip(true, mName);
        }
    }

    /**
     * The presenter and the list are prepared before any view exists, so the adapter created in
     * onCreateView starts with a full list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VoiceEffectPresenter(getActivity(), this);
        loadVoices(getActivity(), voices);
        initLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.NO_USE_NOTIFICATION);
        titleBar.addTextButton(getContext().getString(R.string.yx_yxgl));
        titleBar.setTitleWidth(1000);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleColor(0xFF292B2F);
        titleBar.addRightTextButton(getContext().getString(R.string.delete));

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                handleBack();
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                toggleEditMode();
            }
        });

        rootView.addView(titleBar);
        rootView.setBackgroundResource(R.drawable.tpc_yx_bj);
        UILinearLayout linearLayout = new UILinearLayout(getActivity());
        linearLayout.setSize(-1,-1);
        linearLayout.setVertical(true);
        rootView.addView(linearLayout,-1,3,titleBar.getLeft2());

        tipView = new UITextView(getContext());
        tipView.setSize(-1, -2);
        tipView.setText(getString(R.string.yx_edit_tips));
        ((TextView)tipView.getNativeView()).setShadowLayer(3,2,2,0xFF141518);
        tipView.setTextColor(0xFF707379);
        tipView.setTextSize(42);
        tipView.setMinHeight(44);
        tipView.setVisibility(View.VISIBLE);
        tipView.setElevation(17);
        linearLayout.addView(tipView);
        recyclerView = new RecyclerViewEmptySupport(getActivity());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        linearLayout.addView(recyclerView);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new VoiceAdapter(R.layout.tpc_sound_manager_item, voices);
        itemTouchCallback = new com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback(adapter);
        touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        // All four directions are allowed so that items can be dragged across rows and columns of
        // the grid.
        itemTouchCallback.setDragMoveFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        adapter.enableDragItem(touchHelper);
        adapter.setOnItemDragListener(dragListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                VoiceModel voice = voices.get(i);
                // The editor entry forces portrait orientation before pushing the effect editor. A
                // tap on any other entry for which isCustome returns false opens the rename
                // dialog; otherwise a tip is shown.
                if (voice.isClickSelfModel) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    TypecEffectFragment fragment = new TypecEffectFragment();
                    pushFragment(fragment);
                } else if (!((TKE_EffectModel)voice).isCustome()){
                    showRenameDialog(i, voice);

                } else {
                    showTip(true, getResources().getString(R.string.yx_noys));
                }
            }

            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                confirmDelete(i);
            }
        });

        return rootView.getNativeView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationLocked) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        if (loader != null && loadCallback != null) {
            loader.removeListener(loadCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces portrait orientation again on every resume.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    /**
     * Uses each entry's voice type as its view type, and inflates every row from the same layout
     * through ScreenAdapter with no parent.
     */
    class VoiceAdapter extends com.chad.library.adapter.base.BaseItemDraggableAdapter<VoiceModel, BaseViewHolder> {

        public VoiceAdapter(int layoutResId, List<VoiceModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected int getDefItemViewType(int position) {
            return mData.get(position).getVoiceType();
        }

        @Override
        protected View getItemView(int position, ViewGroup parent) {
            return me.lxw.dtl.scale.ScreenAdapter.inflateView(R.layout.tpc_sound_manager_item, (ViewGroup) null);
        }

        /**
         * A selected entry shows its pressed icon, the highlight colour and the delete button; an
         * unselected entry shows its normal icon and hides the delete button.
         */
        @Override
        protected void convert(BaseViewHolder helper, VoiceModel item) {
            helper.setText(R.id.tpc_sound_name, item.getName());
            int color = 0xFF707379;
            if (item.isSelect()) {
                helper.setImageResource(R.id.tpc_sound_img, item.getPressId());
                color = 0xFFFD9C55;
            } else {
                helper.setImageResource(R.id.tpc_sound_img, item.getNornalId());
            }
            helper.setTextColor(R.id.tpc_sound_name,color);
            helper.setGone(R.id.tpc_sound_del, item.isSelect());
            helper.addOnClickListener(R.id.tpc_sound_del);
        }

    }


}
