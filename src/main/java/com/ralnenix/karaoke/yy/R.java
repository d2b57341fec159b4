package com.ralnenix.karaoke.yy;

public final class R {

	private R(){
		
	}
	public static final class string{
		private string(){
			
		}
		public static final int connect_server_outtimed = 2131493248;
		public static final int get_orderid_failure = 2131493508;
		public static final int noget_host_info_failure = 2131493956;
		public static final int enter_yy_failure = 2131493365;
		public static final int please_input_speak = 2131494058;
		public static final int no_send_flower = 2131493950;
		public static final int no_send_flower_please= 2131493951;
		public static final int play_failure = 2131494047;
		public static final int room_not_flowers = 2131494243;
		public static final int flowers_already_sendout = 2131493463;
		public static final int free_action_light = 2131493477;
		
		
	}

}
