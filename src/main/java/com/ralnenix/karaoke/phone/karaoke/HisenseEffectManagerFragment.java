package com.ralnenix.karaoke.phone.karaoke;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.R;
import com.ralnenix.karaoke.BaseApplication;
import com.ralnenix.karaoke.dialog.ConfirmDialog;
import com.ralnenix.karaoke.dialog.TextInputDialog;
import com.ralnenix.karaoke.impls.model.VoiceModel;
import com.ralnenix.karaoke.impls.prefs.PreferenceUtils;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HisenseEffectManagerFragment extends BaseFragment {

    private TitleBarView titleView;
    private UITextView tipView;
    private RecyclerViewEmptySupport recyclerView;
    private SoundAdapter soundAdapter;
    /**
     * 展示的音效
     */
    private List<VoiceModel> voices;
    /**
     * true 删除模式
     */
    private boolean deleteMode;
    private TextInputDialog renameDialog;
    private KaraokePlaySound.BackListener finishListener;
    private JSONArray savedEffects = new JSONArray();
    private int startIndex = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("index")) {
            startIndex = getArguments().getInt("index");
        }
        titleView = new TitleBarView(getActivity(), IUIBaseTitleView.TITLE.USE_NOTIFICATION);
        titleView.setTitle(getString(R.string.yx_yxgl));
        titleView.setViewId(1000);
        titleView.setLeftImages(new int[]{R.drawable.k40_tongyong_dbbt_fh_wdj});
        titleView.setTitleColor(-13649668);
        titleView.setRightText(getString(R.string.letter_title_bj));
        titleView.setTitleListener(new IUIBaseTitleView.IUIBaseTitleListener() {
            @Override
            public void onLeftClick(IUIViewBase view) {
                if (deleteMode) {
                    toggleDeleteMode();
                } else {
                    handleBack();
                }
            }

            @Override
            public void onRightClick(IUIViewBase view) {
                toggleDeleteMode();
            }
        });
        rootView.addChild(titleView);

        UILinearLayout layout = new UILinearLayout(getActivity());
        layout.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setVertical(true);
        layout.setBackgroundResource(R.drawable.k40_kg_yx_bg);
        rootView.addChild(layout, ViewGroup.LayoutParams.MATCH_PARENT, 3, titleView.getViewId());

        tipView = new UITextView(getContext());
        tipView.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipView.setText(getString(R.string.yx_edit_tips));
        TextStyler.applyStyle(tipView, 4);
        tipView.setTextSize(44);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.addChild(tipView);

        recyclerView = new RecyclerViewEmptySupport(getActivity());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        soundAdapter = new SoundAdapter(R.layout.item_sound_manager, voices);
        recyclerView.setAdapter(soundAdapter);
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                EffectMode effectMode = voices.get(position).getMode();
                if (effectMode != EffectMode.CUSTOM_ITEM && effectMode != EffectMode.CUSTOM_SYSTEM_ITEM)
                    return;
                if (!deleteMode)//删除模式不需要切
                    showRenameDialog(voices.get(position).getName(), position);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                toggleDeleteMode();
            }
        });
        return rootView.getNativeView();
    }

    private void showDeleteDialog(int position) {
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.yx_delete_tips, voices.get(position).getName()), new ConfirmDialog.ButtonClickListener() {
            @Override
            public void onLeftClicked(IUIViewBase dialog) {

            }

            @RequiresApi(api = 19)
            @Override
            public void onRightClicked(IUIViewBase dialog) {
                if (voices.get(position).getMode() == EffectMode.CUSTOM_SYSTEM_ITEM) {
                    EffectHelper.setShouldShowDiveffect(getActivity(), false);
                } else {
                    //如果删除的之前被选中，回退到默认的效果
                    if (voices.get(position).getName().equals(EffectHelper.getYinXiaoName(getActivity()))
                            && voices.get(position).getSid().equals(EffectHelper.getYinXiaoSid(getActivity()))) {
                        EffectHelper.setYinXiaoName(getActivity(), voices.get(0).getName());
                        EffectHelper.setYinXiaoSid(getActivity(), "");
                        EffectHelper.setYinXiaoEffect(getActivity(), EffectHelper.toModeIndex(voices.get(0).getMode()));
                        EffectHelper.saveSelectedEffectJson(getActivity(), "");
                    }
                    if (EffectHelper.isSaved(getActivity())) {
                        savedEffects.remove(position - EffectHelper.getCustomMaxIndex());
                    }
                }
                soundAdapter.remove(position);
                boolean enableDiv = EffectHelper.shouldShowDiveffect(getContext());
                if ((savedEffects == null || savedEffects.length() == 0) && !enableDiv) {
                    deleteMode = !deleteMode;
                    refreshEditTitle();
                    EffectHelper.saveEffectJson(getActivity(), "");
                } else {
                    EffectHelper.saveEffectJson(getActivity(), savedEffects.toString());
                }
                Toasts.showDefaultToast(getActivity(), getString(R.string.delete_succ));
            }
        }, new String[]{getString(R.string.cancel), getString(R.string.confirm)});
    }

    int editPosition = 0;

    private void showRenameDialog(final String effectName, int position) {
        if (position < EffectHelper.customPresetNames.length - 1) {
            //此位置之前的音效不能修改名字
            return;
        }
        editPosition = position;
        if (renameDialog != null) {
            renameDialog = null;
        }
        renameDialog = new TextInputDialog(getContext());
        renameDialog.setButtons(new String[]{getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.confirm)});
        renameDialog.setMessage(getContext().getResources().getString(R.string.yx_named));
        renameDialog.setEmptyMessage(getContext().getResources().getString(R.string.yx_intput_emptyhint));
        renameDialog.setMaxLength(20);
        renameDialog.setListener(new TextInputDialog.TextInputListener() {
            @Override
            public void onCancel(IUIViewBase v, String text) {
            }

            @Override
            public void onConfirm(IUIViewBase v, String text) {
                if (TextUtils.isEmpty(text)) {
                    text = voices.get(editPosition).getName();
                }
                voices.get(editPosition).setName(text);
                soundAdapter.notifyItemChanged(editPosition);
                if (voices.get(editPosition).getMode() != EffectMode.CUSTOM_SYSTEM_ITEM) {
                    try {
                        ((JSONObject) savedEffects.get(editPosition - (EffectHelper.customPresetNames.length - 1))).put("effectName", text);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (effectName.equals(EffectHelper.getEffectName())) {
                        PreferenceUtils.getInstance(BaseApplication.getAppContext()).putString("effectName", text);
                    }
                    EffectHelper.saveEffectJson(getActivity(), savedEffects.toString());
                } else {
                    EffectHelper.setDefaultVoiceName(getContext(), text);
                }
                Toasts.showDefaultToast(getActivity(), getString(R.string.edit_succ));
            }
        });
        renameDialog.setText(effectName, true);
        renameDialog.show();
    }

    private void reloadVoices() {
        voices.clear();
        savedEffects = EffectHelper.fillVoiceList(getContext(), voices, true);
    }

    /**
     * 切换删除模式
     */
    private void toggleDeleteMode() {
        boolean enableSaveEffect = !EffectHelper.isSaved(getContext()) && !EffectHelper.shouldShowDiveffect(getContext());
        if (enableSaveEffect && (savedEffects == null || savedEffects.length() == 0)) {
            Toasts.showDefaultToast(getActivity(), getString(R.string.yx_saveable_tips));
            return;
        }
        deleteMode = !deleteMode;
        if (!EffectHelper.isSaved(getContext()) && EffectHelper.shouldShowDiveffect(getContext())) {
            if (voices != null && voices.size() > EffectHelper.customPresetNames.length - 1) {
                voices.get(EffectHelper.customPresetNames.length - 1).setDelete(deleteMode);
            }
        }
        for (int i = EffectHelper.customPresetNames.length - 1; i < soundAdapter.getData().size(); i++) {
            soundAdapter.getData().get(i)
                    .setDelete(deleteMode);
        }
        soundAdapter.notifyItemRangeChanged(EffectHelper.customPresetNames.length - 1, soundAdapter.getItemCount() - 1);
        if (deleteMode) {
            titleView.setRightText(getString(R.string.ty_wc));
            tipView.setText(getString(R.string.yx_disdeleteable_tips));
        } else {
            titleView.setRightText(getString(R.string.letter_title_bj));
            tipView.setText(getString(R.string.yx_manager_edit_tips));
        }
    }

    void refreshEditTitle() {
        if (deleteMode) {
            titleView.setRightText(getString(R.string.ty_wc));
            tipView.setText(getString(R.string.yx_disdeleteable_tips));
        } else {
            titleView.setRightText(getString(R.string.letter_title_bj));
            tipView.setText(getString(R.string.yx_manager_edit_tips));
        }
    }

    @Override
    public boolean isAudioFocusEnabled() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        deleteMode = false;
        if (finishListener != null) {
            finishListener.onBack();
        }
        return super.isAudioFocusEnabled();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class SoundAdapter extends BaseQuickAdapter<VoiceModel, BaseViewHolder> {

        public SoundAdapter(int layoutResId, List<VoiceModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            return me.lxw.dtl.scale.ScreenAdapter.inflateView(R.layout.item_sound_manager, (ViewGroup) null);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceModel item) {
            helper.setText(R.id.sound_name, item.getName());
            helper.setImageResource(R.id.sound_img, item.isSelect() ? item.getPressId() : item.getNornalId());
            helper.setGone(R.id.sound_del, item.isDelete());
            helper.addOnClickListener(R.id.sound_del);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voices = new ArrayList<>();
        reloadVoices();
    }

    public void setFinishListener(KaraokePlaySound.BackListener finishListener) {
        this.finishListener = finishListener;
    }
}
