/*
 * Plain record for one category from the server: its language id, id, language name and category
 * name, plus four string key constants. LanguageCategory groups these records by get_lang_id and
 * puts "1" under English.
 */
package com.solletor.komediruleti.datamodel;

public class Language {
		public static final String EXTRA_VIDEO_TITLE = "videoTitle";
		public static final String EXTRA_VIDEO_THUMBNAIL = "videoThumbnail";
		public static final String EXTRA_VIDEO_URL = "videoUrl";
		public static final String EXTRA_VIDEO_ID = "videoID";
		private String lang_id;
		private String id;
		private String language;
		private String cat_name;

		public String get_lang_id() {
			return lang_id;
		}

		public void set_lang_id(String lang_id) {
			this.lang_id = lang_id;
		}

		public String get_id() {
			return id;
		}

		public void set_id(String id) {
			this.id = id;
		}

		public String getLanguage(){
			return language;
		}
		public void setLanguage(String language){
			this.language = language;
		}

		/**
		 * Returns the cat_name field; setCategory writes the same field.
		 */
		public String getCategory(){
			return cat_name;
		}
		public void setCategory(String cat_name){
			this.cat_name = cat_name;
		}

}
