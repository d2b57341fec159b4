/*
 * Builds requests for a sound card's effect endpoints and turns the replies into typed results.
 * Each public call first stores its listener, tag and request kind through initRequest. It then
 * hands a path, the parameters and the kind's enum ordinal to load, or, for add and edit, to post
 * with a form body. onLoadComplete maps the reply's business type back to an EffectRequestType
 * through findRequestType, picks the matching result class, lets it parse the reply and passes it
 * on with post(result). The enum order is therefore what ties each reply to its request.
 */
package com.ralnenix.karaoke.impls.business.typec;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.base.BaseBusiness;
import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.typec.GetIsSupportTypecResult;
import com.ralnenix.karaoke.interfaces.business.typec.GetSoundMessageResult;
import com.ralnenix.karaoke.interfaces.business.typec.IGetSoundMessageResult;
import com.ralnenix.karaoke.interfaces.business.typec.ITypecEffectBusiness;
import com.ralnenix.karaoke.interfaces.business.typec.TypcGetEffectListResult;
import com.ralnenix.karaoke.interfaces.business.typec.TypecAddEffectResult;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

/**
 * TypeC数据请求
 */
public class TypecEffectBusiness extends BaseBusiness implements ITypecEffectBusiness {


    public TypecEffectBusiness(Context context) {
        super(context);

    }

    @Override
    public void getSoundMessage(IBusinessListener<IGetSoundMessageResult> business, Object tag) {
        // Sends an empty parameter set; because the kind is getMessage, the reply is parsed as a
        // GetSoundMessageResult.
        initRequest(tag, business, EffectRequestType.getMessage, true);
        RequestParams param = new RequestParams();
        load("/tian/typec/v1/soundCardMessage.action", param, EffectRequestType.getMessage.ordinal());
    }

    /**
     * Every request method calls this before load or post. It passes tag, listener and cache flag
     * to the base class and overwrites the single shared requestType field, so a later call
     * replaces an earlier call's kind.
     */
    public void initRequest(Object businessTag, IBusinessListener<?> businessDelegate, EffectRequestType requestType, boolean useCache) {
        super.initBusiness(businessTag, businessDelegate, useCache);
        this.requestType = requestType;

    }


    @Override
    public void getEffectList(String typecId, IBusinessListener<TypcGetEffectListResult> business, Object tag) {
        initRequest(tag, business, EffectRequestType.getTypeCEffectList, true);
        RequestParams param = new RequestParams();
        param.put("typecId", typecId);
        load("/tian/typec/getTypeCSoundList.action", param, EffectRequestType.getTypeCEffectList.ordinal());
    }

    @Override
    public void updateEffect(String typecId, String soundId, IBusinessListener<IBaseBusinessResult> business, Object tag) {
        // Sent to the delete endpoint under the delEffect kind, with soundId as the ids parameter;
        // onLoadComplete answers that kind with a plain BaseBusinessResult.
        initRequest(tag, business, EffectRequestType.delEffect, true);
        RequestParams param = new RequestParams();
        param.put("typecId", typecId);
        param.put("ids", soundId);
        load("/tian/typec/delTypeCSound.action", param, EffectRequestType.delEffect.ordinal());
    }

    @Override
    public void addEffect(String typecId, String name, String sound, IBusinessListener<TypecAddEffectResult> business, Object tag) {
        // The same kind goes to initRequest and, as an ordinal, to post, so the reply is parsed as
        // a TypecAddEffectResult.
        initRequest(tag, business, EffectRequestType.addTypeCEffect, true);
        RequestParams param = new RequestParams();
        param.put("typecId", typecId);
        param.put("name", name);
        param.put("sound", sound);
        // The same fields go into both param and body. Nothing is posted when body.build() returns
        // null, so the listener then gets no reply.
        FormEncodingBuilder body = new FormEncodingBuilder()
                .add("typecId", typecId)
                .add("name", name)
                .add("sound", sound);
        RequestBody requestBody = body.build();
        if (requestBody != null) {
            post("/tian/typec/addTypeCSound.action", param, requestBody, EffectRequestType.addTypeCEffect.ordinal(), true);
        }
    }

    @Override
    public void updateEffectSound(String typecId, String soundId, String name, String sound, IBusinessListener<IBaseBusinessResult> business, Object tag) {
        // Tagged editEffect, which onLoadComplete, like delEffect, answers with a plain
        // BaseBusinessResult rather than a dedicated result class.
        initRequest(tag, business, EffectRequestType.editEffect, true);
        RequestParams param = new RequestParams();
        param.put("typecId", typecId);
        param.put("id", soundId);
        param.put("name", name);
        param.put("sound", sound);
        FormEncodingBuilder body = new FormEncodingBuilder()
                .add("typecId", typecId)
                .add("id", soundId)
                .add("name", name)
                .add("sound", sound);
        RequestBody requestBody = body.build();
        if (requestBody != null) {
            post("/tian/typec/updateTypeCSound.action", param, requestBody, EffectRequestType.editEffect.ordinal(), true);
        }
    }

    @Override
    public void checkTypecSupport(String model, IBusinessListener<GetIsSupportTypecResult> business, Object tag) {
        initRequest(tag, business, EffectRequestType.getIsSupprot, true);
        RequestParams param = new RequestParams();
        param.put("model", model);
        load("/tian/typec/isSupport.action", param, EffectRequestType.getIsSupprot.ordinal());
    }


    @Override
    protected void onLoadComplete(IJson json) {
        if (json == null) {
            return;
        }
        EffectRequestType type = null;
        // A negative business type leaves type null, so no result is built and nothing is posted
        // for that reply.
        if (json.getRequestBusinessType() >= 0) {
            type = findRequestType(json.getRequestBusinessType());
        }
        IBaseBusinessResult result = null;
        if (type == EffectRequestType.getTypeCEffectList) {
            result = new TypcGetEffectListResult();
        } else if (type == EffectRequestType.addTypeCEffect) {
            result = new TypecAddEffectResult();
        } else if (type == EffectRequestType.delEffect) {
            result = new BaseBusinessResult();
        } else if (type == EffectRequestType.editEffect) {
            result = new BaseBusinessResult();
        } else if (type == EffectRequestType.getIsSupprot) {
            result = new GetIsSupportTypecResult();
        } else if (type == EffectRequestType.getMessage) {
            result = new GetSoundMessageResult();
        }

        // A business type that matches no kind also ends here with result null, and nothing is
        // posted.
        if (result != null) {
            result.parseJson(json);
            post(result);
        }
    }

    /**
     * Linear scan over the ordinals: 3 returns editEffect, while an out-of-range value such as 6
     * matches nothing and returns null instead of throwing as values()[6] would.
     */
    private EffectRequestType findRequestType(int requestBusinessType) {
        for (EffectRequestType type : EffectRequestType.values()) {
            if (type.ordinal() == requestBusinessType) {
                return type;
            }
        }
        return null;
    }

    /**
     * Shared by all requests on this object and rewritten by every initRequest call.
     */
    EffectRequestType requestType;

    /**
     * The ordinals (getTypeCEffectList 0 through getMessage 5) are what load and post receive and
     * what replies are matched against, so reordering or inserting constants changes which result
     * class a reply gets.
     */
    enum EffectRequestType {
        getTypeCEffectList, addTypeCEffect, delEffect, editEffect, getIsSupprot, getMessage
    }

}
