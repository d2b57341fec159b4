/*
 * Holds one listing entry: an id, name, image, sort and filter keys, and int flags and counts that
 * describe its child items. parseJson reads all thirteen fields from a JSON object without
 * checking whether each key is present. filterKey is the only field with a setter. writeToParcel
 * and CREATOR copy every field through an Android Parcel in one fixed order.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralnenix.karaoke.interfaces.json.IJson;
import com.ralnenix.karaoke.interfaces.model.IRegionSingerModel;

public class RegionSingerModel extends BaseModel implements Parcelable, IRegionSingerModel {
    /**
     * Fields are package-private and, apart from filterKey, exposed only through getters; they are
     * assigned by parseJson or createFromParcel.
     */
    int id;
    String name;
    int sortKey;
    String filterKey;
    int vflag;
    String image;
    /**
     * isPage, isSort and isFilter are kept as raw ints; no boolean mapping is applied here.
     */
    int isPage;
    int isSort;
    int isFilter;
    int childType;
    int childCount;
    int childImageType;
    int categoryType;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getSortKey() {
        return sortKey;
    }

    @Override
    public String getFilterKey() {
        return filterKey;
    }

    /**
     * Replaces the key read from JSON; the new value is what a later writeToParcel sends.
     */
    @Override
    public void setFilterKey(String key) {
        this.filterKey = key;
    }

    public int getVflag() {
        return vflag;
    }

    @Override
    public String getImage() {
        return image;
    }

    public int getIsPage() {
        return isPage;
    }

    public int getIsSort() {
        return isSort;
    }

    public int getIsFilter() {
        return isFilter;
    }

    public int getChildType() {
        return childType;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getChildImageType() {
        return childImageType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    @Override
    public void parseJson(IJson json) {
        // Every key is read without a has() check, unlike the guarded parsers in the red packet
        // models, so the result for an absent key depends on IJson's getInt and getString.
        id = json.getInt("id");
        name = json.getString("name");
        sortKey = json.getInt("sortKey");
        filterKey = json.getString("filterKey");
        vflag = json.getInt("vflag");
        image = json.getString("image");
        isPage = json.getInt("isPage");
        isSort = json.getInt("isSort");
        isFilter = json.getInt("isFilter");
        childType = json.getInt("childType");
        childCount = json.getInt("childCount");
        childImageType = json.getInt("childImageType");
        categoryType = json.getInt("categoryType");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is three strings (name, filterKey, image) interleaved with ten ints;
        // createFromParcel must read them back in this same sequence.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sortKey);
        dest.writeString(filterKey);
        dest.writeInt(vflag);
        dest.writeString(image);
        dest.writeInt(isPage);
        dest.writeInt(isSort);
        dest.writeInt(isFilter);
        dest.writeInt(childType);
        dest.writeInt(childCount);
        dest.writeInt(childImageType);
        dest.writeInt(categoryType);
    }

    public static final Parcelable.Creator<RegionSingerModel> CREATOR = new Parcelable.Creator<RegionSingerModel>() {
        @Override
        public RegionSingerModel createFromParcel(Parcel source) {
            // Builds through the no-arg constructor and assigns fields directly, so parseJson is
            // not involved.
            RegionSingerModel regionSingerModel = new RegionSingerModel();
            regionSingerModel.id = source.readInt();
            regionSingerModel.name = source.readString();
            regionSingerModel.sortKey = source.readInt();
            regionSingerModel.filterKey = source.readString();
            regionSingerModel.vflag = source.readInt();
            regionSingerModel.image = source.readString();
            regionSingerModel.isPage = source.readInt();
            regionSingerModel.isSort = source.readInt();
            regionSingerModel.isFilter = source.readInt();
            regionSingerModel.childType = source.readInt();
            regionSingerModel.childCount = source.readInt();
            regionSingerModel.childImageType = source.readInt();
            regionSingerModel.categoryType = source.readInt();

            return regionSingerModel;
        }

        @Override
        public RegionSingerModel[] newArray(int size) {
            return new RegionSingerModel[size];
        }
    };
}
