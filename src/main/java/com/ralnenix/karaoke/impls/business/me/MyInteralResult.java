/*
 * Parses a user's personal summary response. After the base fields and the optional "result" code,
 * each of the keys "user", "exp", "level", "todayexp", "caifu" and "meili" that is present becomes
 * its own model parsed from that sub-object. Small inner classes derived from BaseModel hold those
 * sub-objects as a pair of int or string values, with getters and setters. Every key is optional
 * and handled on its own, so any subset may appear, and an absent key leaves the matching field as
 * it was, null on a fresh instance.
 */
package com.ralnenix.karaoke.impls.business.me;

import com.ralnenix.karaoke.impls.business.base.BaseBusinessResult;
import com.ralnenix.karaoke.impls.model.BaseModel;
import com.ralnenix.karaoke.impls.model.UserInfoModel;
import com.ralnenix.karaoke.interfaces.business.me.IMyInteralResult;
import com.ralnenix.karaoke.interfaces.json.IJson;

public class MyInteralResult extends BaseBusinessResult implements IMyInteralResult {
    private int result;
    /**
     * The model fields below start null; a parse replaces only those whose keys it finds, so
     * values from an earlier parse on the same instance survive when a later response omits their
     * keys.
     */
    private UserInfoModel user;
    private ExpEntity exp;
    private LevelEntity level;
    private TodayexpEntity todayExp;
    private CaifuEntity caifu;
    private MeiliEntity meili;


    @Override
    public UserInfoModel getUserInfo() {
        return this.user;
    }


    @Override
    public ExpEntity getExpEntity() {
        return this.exp;
    }


    @Override
    public LevelEntity getLevelEntity() {
        return this.level;
    }

    @Override
    public CaifuEntity getCaifuEntity() {
        return this.caifu;
    }

    @Override
    public MeiliEntity getMeiliEntity() {
        return this.meili;
    }

    @Override
    public int getResult() {
        return this.result;
    }

    /**
     * Passes straight through to the base class, as does getTime below.
     */
    @Override
    public String getText() {
        return super.getText();
    }

    @Override
    public String getTime() {
        return super.getTime();
    }


    @Override
    public void parseJson(IJson iJson) {
        // Base fields are read first; nothing below depends on them or on each other, so the order
        // of the key blocks does not matter.
        super.parseJson(iJson);
        if (iJson.has("result")) {
            this.result = iJson.getInt("result");
        }

        // A new model is created for each present key rather than reusing the old one, so objects
        // handed out by earlier getter calls are not changed by a later parse.
        if (iJson.has("user")) {
            user = new UserInfoModel();
            user.parseJson(iJson.getJson("user"));
        }

        if (iJson.has("exp")) {
            exp = new ExpEntity();
            exp.parseJson(iJson.getJson("exp"));
        }

        if (iJson.has("level")) {
            level = new LevelEntity();
            level.parseJson(iJson.getJson("level"));
        }

        if (iJson.has("todayexp")) {
            todayExp = new TodayexpEntity();
            todayExp.parseJson(iJson.getJson("todayexp"));
        }

        if(iJson.has("caifu")) {
            caifu = new CaifuEntity();
            caifu.parseJson(iJson.getJson("caifu"));
        }

        if(iJson.has("meili")) {
            meili = new MeiliEntity();
            meili.parseJson(iJson.getJson("meili"));
        }


    }

    /**
     * Holds the "exp" sub-object as two ints, "next" and "value". As an inner (non-static) class,
     * each instance is tied to an enclosing MyInteralResult, so code outside that instance must
     * create one as outer.new ExpEntity().
     */
    public class ExpEntity extends BaseModel {
        private int next;
        private int value;


        public int getNext() {
            return this.next;
        }


        public int getValue() {
            return this.value;
        }


        /**
         * Only keys that are present overwrite fields, so a value set through a setter survives
         * parsing an object that lacks that key; both stay 0 on a fresh instance when missing.
         */
        @Override
        public void parseJson(IJson iJson) {
            if (iJson.has("next")) {
                this.next = iJson.getInt("next");
            }
            if (iJson.has("value")) {
                this.value = iJson.getInt("value");
            }
        }


        public void setNext(int next) {
            this.next = next;
        }


        public void setValue(int value) {
            this.value = value;
        }

    }

    /**
     * Holds the "level" sub-object as a string "rank" and an int "value", each read only when
     * present, so rank stays null and value 0 when absent.
     */
    public class LevelEntity extends BaseModel {
        private String rank;
        private int value;


        public String getRank() {
            return this.rank;
        }


        public int getValue() {
            return this.value;
        }


        @Override
        public void parseJson(IJson iJson) {
            if (iJson.has("rank")) {
                this.rank = iJson.getString("rank");
            }
            if (iJson.has("value")) {
                this.value = iJson.getInt("value");
            }
        }


        public void setRank(String rank) {
            this.rank = rank;
        }


        public void setValue(int value) {
            this.value = value;
        }

    }

    /**
     * Holds the "todayexp" sub-object as the ints "addexp" and "totalexp"; either stays 0 on a
     * fresh instance when its key is missing.
     */
    public class TodayexpEntity extends BaseModel {
        private int addexp;
        private int totalexp;


        public int getAddexp() {
            return this.addexp;
        }


        public int getTotalexp() {
            return this.totalexp;
        }


        @Override
        public void parseJson(IJson iJson) {
            if (iJson.has("addexp")) {
                this.addexp = iJson.getInt("addexp");
            }
            if (iJson.has("totalexp")) {
                this.totalexp = iJson.getInt("totalexp");
            }
        }


        public void setAddexp(int addexp) {
            this.addexp = addexp;
        }


        public void setTotalexp(int totalexp) {
            this.totalexp = totalexp;
        }

    }

    /**
     * Same rank and value shape as LevelEntity, filled from the "caifu" sub-object.
     */
    public class CaifuEntity extends BaseModel {
        private String rank;
        private int value;

        public String getRank() {
            return this.rank;
        }

        public int getValue() {
            return this.value;
        }


        @Override
        public void parseJson(IJson iJson) {
            if (iJson.has("rank")) {
                this.rank = iJson.getString("rank");
            }
            if (iJson.has("value")) {
                this.value = iJson.getInt("value");
            }
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Same rank and value shape again, filled from the "meili" sub-object and returned by
     * getMeiliEntity.
     */
    public class MeiliEntity extends BaseModel {
        private String rank;
        private int value;

        public String getRank() {
            return this.rank;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public void parseJson(IJson iJson) {
            if (iJson.has("rank")) {
                this.rank = iJson.getString("rank");
            }
            if (iJson.has("value")) {
                this.value = iJson.getInt("value");
            }
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

}
