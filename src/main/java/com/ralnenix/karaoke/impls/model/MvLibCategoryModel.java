/*
 * Describes one category of the MV library, filled from JSON by parseJson and carried between
 * Android components as a Parcelable. The CREATOR rebuilds an instance by reading the same
 * thirteen values, in the same order, that writeToParcel writes, so both sides must change
 * together. Integer flags become booleans by comparison with 1, and childType() maps the raw child
 * code onto CategoryChildType.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IMvLibCategoryModel;

public class MvLibCategoryModel extends BaseModel implements Parcelable, IMvLibCategoryModel {
    private int id;
    private String name;
    private String filterKey;
    private int sortKey;
    private int isSort;
    private int isFilter;
    private String image;
    private int isPage; //是不是有二级界面
    private int childType; //二级页面数据类型
    private int childCount; //二级页面数量
    private int categoryType; //分类类型
    private int childImageType; //二级页面图片类型
    private String pictureUrl;
    /**
     * Reads values strictly in writeToParcel's order; swapping any two reads would assign later
     * values to the wrong fields.
     */
    public static final Parcelable.Creator<MvLibCategoryModel> CREATOR = new Parcelable.Creator<MvLibCategoryModel>() {
        @Override
        public MvLibCategoryModel createFromParcel(Parcel parcel) {
            MvLibCategoryModel model = new MvLibCategoryModel();
            model.id = parcel.readInt();
            model.name = parcel.readString();
            model.filterKey = parcel.readString();
            model.sortKey = parcel.readInt();
            model.isSort = parcel.readInt();
            model.isFilter = parcel.readInt();
            model.image = parcel.readString();
            model.isPage = parcel.readInt();
            model.childType = parcel.readInt();
            model.childCount = parcel.readInt();
            model.categoryType = parcel.readInt();
            model.childImageType = parcel.readInt();
            model.pictureUrl = parcel.readString();
            return model;
        }

        @Override
        public MvLibCategoryModel[] newArray(int size) {
            return new MvLibCategoryModel[size];
        }
    };

    /**
     * Code 3 gives chorusSong and code 2 gives song; every other value, including the default 0
     * and 1, falls back to category.
     */
    public CategoryChildType childType() {

        if (this.childType == 3) {
            return CategoryChildType.chorusSong;
        } else if (this.childType == 2) {
            return CategoryChildType.song;
        }

        return CategoryChildType.category;
    }

    public int describeContents() {
        return 0;
    }

    public int getChildCount() {
        return childCount;
    }

    public String getFilterString() {
        return filterKey;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int getSortKey() {
        return sortKey;
    }

    /**
     * True only for exactly 1, so a flag of 2 or -1 reads as false; isPage and isSort follow the
     * same rule.
     */
    public boolean isFilter() {
        return isFilter == 1;
    }

    public boolean isPage() {
        return isPage == 1;
    }

    public boolean isSort() {
        return isSort == 1;
    }

    @Override
    public void parseJson(IJson json) {

        this.id = json.getInt("id");
        this.name = json.getString("name");
        this.filterKey = json.getString("filterKey");
        this.sortKey = json.getInt("sortKey");
        this.isSort = json.getInt("isSort");
        this.isFilter = json.getInt("isFilter");
        this.image = json.getString("image");

        // isPage and childCount are optional. When absent they keep their current value, which is
        // 0 on a fresh instance, so isPage() then returns false.
        if (json.has("isPage")) {
            this.isPage = json.getInt("isPage");
        }

        // These keys are read without a has() check, unlike isPage and childCount.
        this.childType = json.getInt("childType");
        if (json.has("childCount")) {
            this.childCount = json.getInt("childCount");
        }
        this.categoryType = json.getInt("categoryType");
        this.childImageType = json.getInt("childImageType");
        this.pictureUrl = json.getString("pictureUrl");
    }

    /**
     * True only when childImageType is exactly 1; 0 or any other code returns false.
     */
    public boolean useUserImage() {

        //是否使用用户图片

        if (this.childImageType == 1) {
            return true;
        }
        return false;

    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.filterKey);
        parcel.writeInt(this.sortKey);
        parcel.writeInt(this.isSort);
        parcel.writeInt(this.isFilter);
        parcel.writeString(this.image);
        parcel.writeInt(this.isPage);
        parcel.writeInt(this.childType);
        parcel.writeInt(this.childCount);
        parcel.writeInt(this.categoryType);
        parcel.writeInt(this.childImageType);
        parcel.writeString(this.pictureUrl);
    }

    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Parcelable.Creator<MvLibCategoryModel> getCreator() {
        return CREATOR;
    }

}
