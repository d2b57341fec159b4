/*
 * Wraps a room type from RoomType; the private constructor means instances come from
 * Builder.build, which copies the builder's room type, null if never set.
 */
package com.ralnenix.karaoke.impls.model;

public class RoomConfig {
    public RoomType roomType;
    private RoomConfig(){}
    public static class Builder{
        public Builder setRoomType(RoomType roomType) {
            this.roomType = roomType;
            return this;
        }

        public RoomType roomType;
        private void validate(){

        }
        public RoomConfig build(){
            RoomConfig roomConfig = new RoomConfig();
            validate();
            roomConfig.roomType = roomType;
            return roomConfig;
        }
    }

    public static enum RoomType{
        CONCERT,STUDIO,BOY,KTV,VALLEY,GIRL,THEATER,GRAMOPHONE,DIY,BAR,OPERA,NONE
    }
}
