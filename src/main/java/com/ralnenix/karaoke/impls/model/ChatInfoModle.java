/*
 * Represents one chat message for the IM layer. paseIM, reached through parseJson, turns incoming
 * JSON into fields, with later keys overriding earlier ones. It collects @-mentioned users into
 * listAt and, when the logged-in user is mentioned in a group message, marks the chat's @ status
 * in ChatDatabase. parseToMessageModel goes the other way, packing the fields plus the login
 * user's id and remark name into a ChatMessageModel for sending. The class is also Parcelable:
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or every
 * field after a mismatch is read wrongly.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.chatdb.ChatDatabase;
import com.ralnenix.karaoke.impls.json.RequestParams;
import com.ralnenix.karaoke.impls.model.im.ChatMessageModel;
import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IChatInfoModel;
import com.ralnenix.karaoke.interfaces.model.ICommunityUserModel;
import com.ralnenix.karaoke.interfaces.model.IGroupMessageModel;
import com.ralnenix.karaoke.interfaces.model.im.IBaseHeader;
import com.ralnenix.karaoke.interfaces.model.im.IIMMessageModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatInfoModle extends BaseModel implements IChatInfoModel{

	private int chatid;
	private String content;
	/**
	 * Starts at 0 and stays so when the JSON has no "id".
	 */
	public int id = 0;
	private boolean isUnRead;
	private int type;
	private String time;
	/**
	 * Epoch milliseconds parsed from time; stays 0 when time is absent, empty or not in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	private long timeL;
	private IGroupMessageModel group;
	private String groupStr;
	private int chattype;
	private String senderStr;
	private ICommunityUserModel senduser;
	/**
	 * Starts as an empty string rather than null, so parseToMessageModel sends "" when no cid was
	 * parsed or set.
	 */
	private String cid = "";
	private String remarkName;
	private String groupMember;
	/*
	 * 发布消息替换属性
	 */
	private int rawType;
	private String rawContent;
	private String toview;
	/*
	 * 消息是否发送或失败
	 * 1 :前台创建
	 * 2 :确认发送
	 * 3 :发送失败
	 */
	private int state = 1;
	

	
	
	
	public String getSpecified_users() {
		return specified_users;
	}

	public void setSpecified_users(String specified_users) {
		this.specified_users = specified_users;
	}

	/**
	 * Held as text: paseIM stores Arrays.toString of the JSON array, and parseToMessageModel
	 * parses it back into a JSONArray when sending.
	 */
	private String specified_users;



	/**
	 * Rebuilt as a new empty array on each paseIM and filled with id/nickname objects for
	 * mentioned users.
	 */
	private JSONArray atJsonArray = null;

    /**
     * Created once per instance; paseIM appends to it rather than replacing it, so a second parse
     * of the same object adds its mentions again.
     */
    private ArrayList<AppointerModel> listAt = new ArrayList<AppointerModel>();
	
	
	@Override
	public int getChatid() {
		return chatid;
	}

	
	@Override
	public int getChattype() {
		return chattype;
	}

	
	@Override
	public String getCid() {
		return cid;
	}

	
	@Override
	public String getContent() {
		return content;
	}
	
	
	@Override
	public IGroupMessageModel getGroup() {
		return group;
	}
	
	
	@Override
	public String getGroupStr() {
		return groupStr;
	}

	
	
	@Override
	public int getId() {
		return id;
	}
	
	
	@Override
	public boolean isUnRead() {
		return isUnRead;
	}

	
	@Override
	public void parseJson(IJson jsonObject) {
		paseIM(jsonObject);
	}
	
	@Override
	public IIMMessageModel parseToMessageModel() {
		IIMMessageModel messageModel = new ChatMessageModel();
		// The outgoing JSON carries the sender's user id from the login manager, not a field of
		// this model.
		IJson json = new RequestParams();
		json.put("userid", KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
		json.put("cid", cid);
		
		json.put("chatid", chatid);
		json.put("chattype", chattype);
		json.put("type", type);
		json.put("content", content);
		
		/*
		 * 继续增加服务器通讯需要的属性
		 */
		json.put("rawType", rawType);
		json.put("rawContent", rawContent);
		// If specified_users cannot be parsed as a JSON array, the catch sends an empty array
		// instead of dropping the key.
		try {
			 JSONArray stringtoArray = new JSONArray(specified_users);
			 json.put("specified_users", stringtoArray == null ? new JSONArray():stringtoArray);
		} catch (Exception e) {
			e.printStackTrace();
			json.put("specified_users", new JSONArray());
		}
		
		// 优先使用群内备注, 没有时使用当前用户名
		String groupRemarkStr = ChatDatabase.getGroupRemark(this.chatid, KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId());
		// The remark is looked up by this message's chatid and the login user id, so chatid must
		// be set before calling.
		json.put("remarkname", TextUtils.isEmpty(groupRemarkStr)? KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getLoginModel().getUserModel().getName(): groupRemarkStr);		
		messageModel.setJson(json);
		messageModel.setCmdType(IBaseHeader.CmdType.SEND_LEAVE_WORD);
		return messageModel;
	}
	
	public ChatInfoModle() {
		super();
	}


	
	
	void paseIM(IJson src) {
		if (src.has("content")) {
			content = src.getString("content");
		}
		atJsonArray = new JSONArray();
		if (src.has("time")) {
			time = src.getString("time");
			// A parse failure is only printed, and timeL keeps its previous value.
			if (!time.isEmpty()) {
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				try {
					Date d = sdf.parse(time);
					timeL = d.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		if (src.has("id")) {
			// Ids longer than three characters that begin with "OFF" are read as an integer from
			// index 8 onward. For example, "OFFabcde42" gives 42. Other ids go through getInt.
			if (src.getString("id").length()>3&&"OFF".equals(src.getString("id").substring(0, 3))){
				id=Integer.parseInt(src.getString("id").substring(8));
			}else {
				id=src.getInt("id");
			}
		}
		if (src.has("chattype")) {
			chattype = src.getInt("chattype");
		}
		if (src.has("chatid")) {
			chatid = src.getInt("chatid");
		}
		if (src.has("type")) {
			type = src.getInt("type");
		}
		if (src.has("senduser")) {
			IJson userJson = src.getJson("senduser");
			senderStr = userJson.toString();
			senduser = new CommunityUserModel();
			senduser.parseJson(userJson);
		}
		if (src.has("group")) {

			IJson groupJson = src.getJson("group");
			groupStr = groupJson.toString();
			group = new GroupMessageModel();
			group.parseJson(groupJson);
			// groupId first comes from the group object; a groupId inside JSON content further
			// down overrides it.
			groupId = group.getId();
		}
		if (src.has("groupmember")) {
			IJson groupmemberJson = src.getJson("groupmember");
			groupMember = groupmemberJson.toString();

			/*
			 * 群内备注
			 */
			if (groupmemberJson.has("remarkname")) {
				remarkName = groupmemberJson.getString("remarkname");
			}
		}
		//解析specified_users字段
		if (src.has("specified_users")){
			// Arrays.toString wraps each element's toString in brackets separated by commas; this
			// string is what parseToMessageModel later hands to new JSONArray.
			specified_users = Arrays.toString(src.getJsonArray("specified_users"));
		}
		if (src.has("toview")) {
			toview = src.getString("toview");
		}
		if (src.has("cid")) {
			cid = src.getString("cid");
		}
		// The override order matters: rawType replaces type and rawContent replaces content, and
		// bisType/bisContent below replace them again. For a source with type 1, rawType 5 and
		// bisType 9, type ends as 9.
		if (src.has("rawType")){
			type = src.getInt("rawType");
		}
		if (src.has("rawContent")){
			content = src.getString("rawContent");
		}
		if(src.has("bisType")){
			type=src.getInt("bisType");
			if(src.has("bisContent")){
				content=src.getString("bisContent");
			}
			// Mentions are turned into AppointerModel entries only in the bisType branch; elements
			// without "id" are skipped.
			if(src.has("specified_users")){
				IJson[] jsonArrays = src.getJsonArray("specified_users");
				for (int i = 0; i < jsonArrays.length; i++) {
					JSONObject jo = new JSONObject();
					AppointerModel appointerModel = new AppointerModel();
					IJson jsonObject = jsonArrays[i];
					if(jsonObject.has("id")){
						int id = jsonObject.getInt("id");
						String name = jsonObject.getString("nickname");
						appointerModel.setId(id);
						appointerModel.setNickname(name);
						try {
							jo.put("id", id);
							jo.put("nickname", name);
							atJsonArray.put(jo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						listAt.add(appointerModel);
					}
				}
				// The @ status is saved only when a user is logged in, that user's id is among the
				// mention ids and this JSON carried a group object.
				if(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().isLogin() && getAtModelIds(listAt).contains(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getUserId())&&group!=null){
						/*
						 * 标记为被@未读状态
						 */
						ChatDatabase.saveGroupAtStatus(chatid, 1);
				}
			}
		}



		// json smallBox
		if (!TextUtils.isEmpty(content)&&content.startsWith("{")){
			// Content that starts with "{" is treated as a JSON payload; any parse error is
			// swallowed and groupId keeps its earlier value.
			try {
				IJson	smallboxJson = new RequestParams(content);
				if (smallboxJson.has("groupId")) {
					groupId = smallboxJson.getInt("groupId");
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Returns the mention ids in list order, an empty list for an empty input and null for a null
	 * input.
	 */
	public ArrayList<Integer> getAtModelIds(ArrayList<AppointerModel> modelList){
		ArrayList<Integer> ids = new ArrayList<Integer>();
		if(modelList != null){
			for (int i = 0; i < modelList.size(); i++) {
				ids.add(modelList.get(i).getId());
			}
			return ids;
		}
		return null;
	}

	
	
	
	@Override
	public ICommunityUserModel getSenduser() {
		return senduser;
	}

	@Override
	public String getSenderStr() {
		return senderStr;
	}

	@Override
	public void setChatid(int chatid) {
		this.chatid = chatid;
	}


	@Override
	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	@Override
	public void setCid(String cid) {
		this.cid = cid;
	}

	@Override
	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public void setGroup(IGroupMessageModel group) {
		this.group = group;
	}

	@Override
	public void setGroupMember(String groupmember) {
		groupMember = groupmember;
	}

	@Override
	public void setGroupStr(String groupStr) {
		this.groupStr = groupStr;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
    public void setIsUnRead(boolean isUnRead) {
		this.isUnRead = isUnRead;
	}


	@Override
	public void setSenderStr(String senderStr) {
		this.senderStr = senderStr;
	}

	@Override
	public void setSenduser(ICommunityUserModel senduser) {
		this.senduser = senduser;
	}

	@Override
	public String getTime() {
		return time;
	}

    @Override
    public void setTime(String time) {
        this.time = time;
    }

	@Override
	public String getToview() {
		return toview;
	}

	@Override
	public void setToview(String toview) {
		this.toview = toview;
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // The order here is a contract with ChatInfoModle(Parcel): each write is matched by a read
        // of the same type at the same position.
        dest.writeByte(isUnRead ? (byte) 1 : (byte) 0);
        dest.writeString(content);
        dest.writeInt(rawType);
        dest.writeString(rawContent);
        dest.writeString(time);
        dest.writeLong(timeL);
        dest.writeInt(id);
        dest.writeInt(chattype);
        dest.writeInt(chatid);
        dest.writeInt(type);
        dest.writeString(senderStr);
        // Nested models are written as Parcelables with flags 0 and read back with their
        // interface's class loader.
        dest.writeParcelable(senduser, 0);
        dest.writeString(groupStr);
        dest.writeParcelable(group, 0);
        dest.writeString(toview);
        dest.writeInt(state);
		dest.writeString(cid);
		dest.writeString(groupMember);
		dest.writeString(remarkName);
		dest.writeString(specified_users);
        dest.writeInt(groupId);
	}

	public static final Parcelable.Creator<ChatInfoModle> CREATOR = new Parcelable.Creator<ChatInfoModle>() {
		@Override
		public ChatInfoModle createFromParcel(Parcel source) {
			return new ChatInfoModle(source);
		}

		@Override
		public ChatInfoModle[] newArray(int size) {
			return new ChatInfoModle[size];
		}
	};
	
	protected ChatInfoModle(Parcel in) {
		// listAt and atJsonArray are not in the parcel, so a rebuilt instance has an empty mention
		// list and a null array.
		isUnRead = in.readByte() != 0;
		content = in.readString();
		rawType = in.readInt();
		rawContent = in.readString();
		time = in.readString();
		timeL = in.readLong();
		id = in.readInt();
		chattype = in.readInt();
		chatid = in.readInt();
		type = in.readInt();
		senderStr = in.readString();
		senduser = in.readParcelable(ICommunityUserModel.class.getClassLoader());
		groupStr = in.readString();
		group = in.readParcelable(IGroupMessageModel.class.getClassLoader());
		toview = in.readString();
		state = in.readInt();
		cid = in.readString();
		groupMember = in.readString();
		remarkName = in.readString();
		specified_users=in.readString();
        groupId = in.readInt();
	}

	public int getRawType() {
		return rawType;
	}

	public void setRawType(int rawType) {
		this.rawType = rawType;
	}

	public String getRawContent() {
		return rawContent;
	}

	public void setRawContent(String rawContent) {
		this.rawContent = rawContent;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}
	

	public ArrayList<AppointerModel> getListAt() {
		return listAt;
	}

	public void setListAt(ArrayList<AppointerModel> listAt) {
		this.listAt = listAt;
	}
	/**
	 * 群内备注
	 * @return
	 */
	public String getRemarkName() {
		return remarkName;
	}
	/**
	 * 群内备注
	 */
	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}
	@Override
	public String getGroupMember() {
		return groupMember;
	}


    public long getTimeL() {
		return timeL;
    }

    public void setTimeL(long timeL) {
		this.timeL = timeL;
    }

	public int groupId;

	public int getGroupId() {
		return groupId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
