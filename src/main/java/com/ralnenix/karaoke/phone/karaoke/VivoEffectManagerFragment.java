/*
 * Fragment screen for managing voice effects. On creation it fills voiceModels with the preset and
 * custom effects and keeps the JSON array returned for custom entries. It shows the list in a
 * four-column grid under a title bar and a tip line. Tapping a custom item opens a rename dialog.
 * A long press or the right title button toggles edit mode, which shows delete buttons, and each
 * delete asks for confirmation. A confirmed delete updates VivoAudioManager, the JSON array (saved
 * through EffectHelper) and the list, which must stay aligned with the JSON by a fixed position
 * offset.
 */
package com.ralnenix.karaoke.phone.karaoke;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
import com.ralnenix.karaoke.impls.prefs.VivoAudioManager;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.ui.RecyclerViewEmptySupport;
import com.ralnenix.karaoke.impls.ui.base.UILinearLayout;
import com.ralnenix.karaoke.impls.ui.base.UITextView;
import com.ralnenix.karaoke.impls.ui.widget.TitleBarView;
import com.ralnenix.karaoke.interfaces.ui.base.IUIViewBase;
import com.ralnenix.karaoke.interfaces.ui.widget.IUIBaseTitleView;
import com.ralnenix.karaoke.phone.BaseFragment;
import com.ralnenix.karaoke.phone.util.DialogHelper;
import com.ralnenix.karaoke.util.EffectHelper;
import com.ralnenix.karaoke.util.TextStyler;
import com.ralnenix.karaoke.util.Toasts;
import com.ralnenix.libs.EffectMode;
import com.chad.library.adapter.base.BaseViewHolder;
import me.lxw.dtl.scale.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class VivoEffectManagerFragment extends BaseFragment {


    /**
     * Custom-effect JSON that deletes and renames edit and then save back through EffectHelper.
     */
    private JSONArray customEffects = new JSONArray();
    private int startIndex = 3;
    private EffectListAdapter adapter;
    private boolean editMode;
    private UITextView tipView;
    private RecyclerViewEmptySupport recyclerView;
    private List<VoiceModel> voiceModels;
    private KaraokePlaySound.BackListener exitListener;
    private TitleBarView titleBar;


    private void loadEffects() {
        // The same list instance backs the adapter, so it is cleared and refilled in place.
        voiceModels.clear();
        customEffects = EffectHelper.fillPresetVoices(getContext(), voiceModels, true);
    }

    private void confirmDelete(final int position) {
        // The left button is cancel and does nothing; only the right button deletes.
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.yx_delete_tips, voiceModels.get(position).getName()), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase iuiViewBase) {
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onRightClicked(IUIViewBase iuiViewBase) {

                // The custom system item is not in the JSON; deleting it only sets the saved flag.
                if (voiceModels.get(position).getMode() == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    EffectHelper.setSaved(getActivity(), true);
                } else {
                    VoiceModel effect = voiceModels.get(position);
                    VivoAudioManager.removeEffect(effect.getName(), effect.getSid());
                    // If the deleted effect is the active one (mode, name and sid all match), the
                    // first item in the list becomes the active effect.
                    if (effect.getMode() == EffectHelper.getCurrentMode() && effect.getName().equals(EffectHelper.getEffectName())
                            && (effect.getSid().equals(EffectHelper.getYinXiaoSid(getContext())))) {
                        PreferenceUtils.getInstance(getContext()).putString("effectName", voiceModels.get(0).getName());
                        EffectHelper.setYinXiaoSid(getContext(), "");
                        VivoAudioManager.setEffectIndex(EffectHelper.indexFromMode(voiceModels.get(0).getMode()));
                        VivoAudioManager.restoreEffect();
                    }

                    // Maps the list position to a JSON index by subtracting the preset count; for
                    // example, with a preset max index of 7, position 9 removes JSON entry 2.
                    customEffects.remove(position - EffectHelper.getPresetMaxIndex());
                    // When the last custom effect is gone, edit mode is turned off, the edit
                    // button and tip are restored, all delete flags are cleared and an empty
                    // string is saved.
                    if (customEffects.length() == 0) {
                        titleBar.addRightTextButton(getString(R.string.letter_title_bj));
                        tipView.setText(getString(R.string.yx_edit_tips));
                        editMode = !editMode;
                        for (VoiceModel model : voiceModels) {
                            model.setDelete(false);
                        }
                        adapter.notifyDataSetChanged();
                        EffectHelper.saveEffectJson(getActivity(), "");
                    } else {
                        EffectHelper.saveEffectJson(getActivity(), customEffects.toString());
                    }
                }
                // Runs after every read of voiceModels.get(position) above, because the adapter's
                // data is the voiceModels list.
                adapter.remove(position);
                Toasts.showDefaultToast(getActivity(), getString(R.string.delete_succ));

            }
        }, new String[]{getString(R.string.cancel), getString(R.string.confirm)});
    }

    /**
     * Position being renamed; the dialog callback reads it rather than the captured argument.
     */
    int editPosition = 0;
    private TextInputDialog nameDialog;

    private void showRenameDialog(final String name, final int position) {
        // Positions below presetNames.length - 1 are presets and cannot be renamed.
        if (position < EffectHelper.presetNames.length - 1) {
            return;
        }
        editPosition = position;
        if (nameDialog != null) {
            nameDialog = null;
        }
        nameDialog = new TextInputDialog(getContext());
        nameDialog.setButtons(new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)});
        nameDialog.setMessage(getContext().getResources().getString(R.string.yx_named));
        nameDialog.setEmptyMessage(getContext().getResources().getString(R.string.yx_intput_emptyhint));
        nameDialog.setMaxLength(20);
        nameDialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase iuiViewBase, String s) {

            }

            @Override
            public void onConfirm(IUIViewBase iuiViewBase, String s) {

                // Empty input keeps the current name.
                if (TextUtils.isEmpty(s)) {
                    s = voiceModels.get(editPosition).getName();
                }

                voiceModels.get(editPosition).setName(s);
                adapter.notifyItemChanged(editPosition);

                if (voiceModels.get(editPosition).getMode() != EffectMode.CUSTOM_SYSTEM_ITEM) {
                    try {
                        ((JSONObject) customEffects.get(editPosition - (EffectHelper.presetNames.length - 1))).put("effectName", s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Compares the old name with the stored current effect, so a rename of the
                    // active effect also updates the stored effectName.
                    if (name.equals(EffectHelper.getEffectName())) {
                        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName", s);
                    }
                    EffectHelper.saveEffectJson(getActivity(), customEffects.toString());
                } else {
                    // The custom system item's name is stored separately through
                    // setDefaultVoiceName.
                    EffectHelper.setDefaultVoiceName(getContext(), s);
                }

                Toasts.showDefaultToast(getActivity(), getString(R.string.edit_succ));
            }
        });
        nameDialog.setText(name, true);
        nameDialog.show();


    }

    private void toggleEditMode() {
        // Refuses to enter edit mode when there is nothing to delete: the system item is saved or
        // hidden, and there are no custom JSON entries.
        if (!editMode && (EffectHelper.isSaved(getContext()) || !EffectHelper.shouldShowDiveffect(getContext())) && (customEffects == null || customEffects.length() == 0)) {
            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_saveable_tips));
            return;
        }
        editMode = !editMode;
        // The system item gets a delete flag only while it is shown and not yet saved.
        if (!EffectHelper.isSaved(getContext()) && EffectHelper.shouldShowDiveffect(getContext())) {
            if (voiceModels != null && voiceModels.size() > EffectHelper.presetNames.length - 1) {
                voiceModels.get(EffectHelper.presetNames.length - 1).setDelete(editMode);
            }
        }
        // Sets or clears the delete flag on every item from the first non-preset position to the
        // end.
        for (int i = EffectHelper.presetNames.length - 1; i < adapter.getData().size(); i++) {
            adapter.getData().get(i).setDelete(editMode);
        }
        adapter.notifyItemRangeChanged(EffectHelper.presetNames.length - 1, adapter.getItemCount() - 1);

        // The right button text and the tip line follow the new mode.
        if (editMode) {
            titleBar.addRightTextButton(getString(R.string.ty_wc));
            tipView.setText(getString(R.string.yx_disdeleteable_tips));
        } else {
            titleBar.addRightTextButton(getString(R.string.letter_title_bj));
            tipView.setText(getString(R.string.yx_manager_edit_tips));
        }
    }

    public void setExitListener(KaraokePlaySound.BackListener listener) {
        exitListener = listener;
    }

    @Override
    public boolean isAudioFocusEnabled() {
        // Each call also restores sensor orientation, leaves edit mode and notifies exitListener
        // before the base result is returned.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        editMode = false;
        if (exitListener != null) {
            exitListener.onBack();
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before loadEffects, which clears and fills it.
        voiceModels = new ArrayList<>();
        loadEffects();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // startIndex defaults to 3 and is replaced by the "index" argument when one is given.
        if (getArguments() != null && getArguments().containsKey("index")) {
            startIndex = getArguments().getInt("index");
        }
        titleBar = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleBar.addTextButton(getString(R.string.yx_yxgl));
        titleBar.setTitleWidth(1000);
        titleBar.addImageButton(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleBar.setTitleColor(0xFF2FB8FC);
        titleBar.addRightTextButton(getString(R.string.letter_title_bj));

        titleBar.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase iuiViewBase) {
                // While editing, the back arrow leaves edit mode instead of going back.
                if (editMode) {
                    toggleEditMode();
                } else {
                    handleBack();
                }
            }

            @Override
            public void onRightClick(IUIViewBase iuiViewBase) {
                toggleEditMode();
            }
        });
        rootView.addView(titleBar);

        UILinearLayout contentView = new UILinearLayout(getActivity());
        contentView.setSize(-1, -1);
        contentView.setVertical(true);
        contentView.setBackgroundResource(R.drawable.k40_kg_yx_bg);
        rootView.addView(contentView, -1, 3, titleBar.getLeft2());

        tipView = new UITextView(getContext());
        tipView.setSize(-1, -2);
        tipView.setText(getString(R.string.yx_edit_tips));
        TextStyler.applyStyle(tipView, 4);
        tipView.setMinHeight(44);
        tipView.setElevation(1);
        contentView.addView(tipView);

        recyclerView = new RecyclerViewEmptySupport(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        recyclerView.setLayoutParams(params);
        contentView.addView(recyclerView);

        // Four columns, matching the grid layout of the effect pages.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new EffectListAdapter(R.layout.item_sound_manager, voiceModels);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, final int i) {

                EffectMode effectMode = voiceModels.get(i).getMode();

                // Only custom items open the rename dialog, and only outside edit mode.
                if (effectMode == EffectMode.CUSTOM_ITEM || effectMode == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    if (!editMode) {
                        showRenameDialog(voiceModels.get(i).getName(), i);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Child clicks come from the delete button registered in convert.
                confirmDelete(i);
            }

            @Override
            public void onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // A long press on any item toggles edit mode.
                toggleEditMode();
            }
        });
        return rootView.getNativeView();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class EffectListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<VoiceModel, BaseViewHolder> {

        public EffectListAdapter(int layoutResId, List<VoiceModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return ScreenAdapter.inflateView(R.layout.item_sound_manager, null);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, VoiceModel voiceModel) {
            baseViewHolder.setText(R.id.sound_name, voiceModel.getName());
            // Selected items show their pressed image; the others show the normal one.
            baseViewHolder.setImageResource(R.id.sound_img, voiceModel.isSelect() ? voiceModel.getPressId() : voiceModel.getNornalId());
            // The delete button is visible only while the item's delete flag is set.
            baseViewHolder.setGone(R.id.sound_del, voiceModel.isDelete());
            // Routes delete-button taps to onItemChildClick with the item position.
            baseViewHolder.addOnClickListener(R.id.sound_del);

        }
    }
}
