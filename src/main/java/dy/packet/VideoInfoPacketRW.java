/*
 * Holds the video settings for one packet, with getType reporting Define.VIDEO_INFO unless setType
 * replaced it. Every setting starts with a default in the nested DataBean: resolution "1080p",
 * frame 30, cycletime 3, timelapse 0, quality "standard", codec "h264", volume 0, and the y/n
 * flags loop and timestamp "y", flip, wdr, dis and ldc "n". To change one setting, call a setter
 * on the bean that getData returns; it is the packet's own bean. setData replaces the whole bean
 * and stores whatever it is given, so after setData(null) getData returns null.
 */
package dy.packet;

import dy.Define;

/**
 * Video settings packet. getType reports VIDEO_INFO unless setType replaces it. The settings
 * travel in the DataBean returned by getData.
 */
public class VideoInfoPacketRW extends BasePacket
{
	/**
	* type
	*/
	private int type = Define.VIDEO_INFO;
	
    /**
	* data
	*/
	private DataBean data = new DataBean();
	
	/**
     * 获取type
     */
	@Override
	public int getType() {
		return type;
	}
	
	/**
     * 设置type
     */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
     * 获取data
     */
	public DataBean getData() {
		return data;
	}
	
	/**
     * 设置data
     */
	public void setData(DataBean data) {
		this.data = data;
	}
    
    /**
     * Static nested, so a DataBean can be built and filled without a packet and then handed to
     * setData.
     */
    public static class DataBean
    {
	    /**
		* resolution
		*/
		private String resolution = "1080p";
		
	    /**
		* frame
		*/
		private int frame = 30;
		
	    /**
		* loop
		*/
		private String loop = "y";
		
	    /**
		* cycletime
		*/
		private int cycletime = 3;
		
		/**
		* timelapse
		*/
		private int timelapse = 0;
		
	    /**
		* flip
		*/
		private String flip = "n";
		
	    /**
		* wdr
		*/
		private String wdr = "n";
		
	    /**
		* dis
		*/
		private String dis = "n";
		
	    /**
		* ldc
		*/
		private String ldc = "n";
		
	    /**
		* timestamp
		*/
		private String timestamp = "y";
		
		/**
		* quality
		*/
		private String quality = "standard";

		/**
		* codec
		*/
		private String codec = "h264";

		/**
		 * No initializer, so volume stays 0 until setVolume is called.
		 */
		private int volume;
		
	    /**
	     * 获取resolution
	     */
		public String getResolution() {
			return resolution;
		}
		
		/**
	     * 设置resolution
	     */
		public void setResolution(String resolution) {
			this.resolution = resolution;
		}
		
	    /**
	     * 获取frame
	     */
		public int getFrame() {
			return frame;
		}
		
		/**
	     * 设置frame
	     */
		public void setFrame(int frame) {
			this.frame = frame;
		}
		
	    /**
	     * 获取loop
	     */
		public String getLoop() {
			return loop;
		}
		
		/**
	     * 设置loop
	     */
		public void setLoop(String loop) {
			this.loop = loop;
		}
		
	    /**
	     * 获取cycletime
	     */
		public int getCycletime() {
			return cycletime;
		}
		
		/**
	     * 设置cycletime
	     */
		public void setCycletime(int cycletime) {
			this.cycletime = cycletime;
		}
		
	    /**
	     * 获取timelapse
	     */
		public int getTimelapse() {
			return timelapse;
		}
		
		/**
		 * Stores the value as given, with no range check; the default is 0.
		 */
		public void setTimelapse(int timelapse) {
			this.timelapse = timelapse;
		}
		
	    /**
	     * 获取flip
	     */
		public String getFlip() {
			return flip;
		}
		
		/**
	     * 设置flip
	     */
		public void setFlip(String flip) {
			this.flip = flip;
		}
		
	    /**
	     * 获取wdr
	     */
		public String getWdr() {
			return wdr;
		}
		
		/**
	     * 设置wdr
	     */
		public void setWdr(String wdr) {
			this.wdr = wdr;
		}
		
	    /**
	     * 获取dis
	     */
		public String getDis() {
			return dis;
		}
		
		/**
	     * 设置dis
	     */
		public void setDis(String dis) {
			this.dis = dis;
		}
		
	    /**
	     * 获取ldc
	     */
		public String getLdc() {
			return ldc;
		}
		
		/**
	     * 设置ldc
	     */
		public void setLdc(String ldc) {
			this.ldc = ldc;
		}
		
	    /**
	     * 获取timestamp
	     */
		public String getTimestamp() {
			return timestamp;
		}
		
		/**
	     * 设置timestamp
	     */
		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getQuality() {
			return quality;
		}

		public void setQuality(String quality) {
			this.quality = quality;
		}

		public String getCodec() {
			return codec;
		}

		public void setCodec(String codec) {
			this.codec = codec;
		}

		public int getVolume() {
			return volume;
		}
		
		public void setVolume(int volume) {
			this.volume = volume;
		}
    }
}
