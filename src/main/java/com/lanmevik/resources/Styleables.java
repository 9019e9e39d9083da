/*
 * Holds styleable attribute tables for the app's custom views. Each int array lists attribute
 * resource IDs in one fixed order, and each int constant beside it is the position of one
 * attribute in that array, in the form that Android's obtainStyledAttributes and TypedArray
 * getters take. Every array is in ascending numeric order and its constants run from 0 to length
 * minus one, so adding an entry means placing it in order and renumbering the constants that
 * follow. Several arrays share the same IDs under matching names, but at different positions.
 */
package com.lanmevik.resources;

/**
 * Only a holder for StyleableIds; it declares no members of its own.
 */
public final class Styleables
{
	/**
	 * Groups the tables by view name; each array name is the prefix of its index constants, as in
	 * CirclePageIndicator_radius.
	 */
	public static final class StyleableIds
	{
		/**
		 * Five IDs; indices 0 to 4 cover ci_width through ci_drawable.
		 */
		public static final int[] AnimIndicator = { 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a };
		public static final int   AnimIndicator_ci_width = 0;
		public static final int   AnimIndicator_ci_height = 1;
		public static final int   AnimIndicator_ci_margin = 2;
		public static final int   AnimIndicator_ci_animator = 3;
		public static final int   AnimIndicator_ci_drawable = 4;
		
		/**
		 * The two android_-prefixed entries hold the smallest values, so ascending order puts them
		 * at indices 0 and 1, ahead of the view's own attributes.
		 */
		public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f01003e, 0x7f010040, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045 };
		public static final int   CirclePageIndicator_android_orientation = 0;
		public static final int   CirclePageIndicator_android_background = 1;
		public static final int   CirclePageIndicator_centered = 2;
		public static final int   CirclePageIndicator_strokeWidth = 3;
		public static final int   CirclePageIndicator_fillColor = 4;
		public static final int   CirclePageIndicator_pageColor = 5;
		/**
		 * CirclePageIndicator_radius = 6 reads the seventh of the eight IDs.
		 */
		public static final int   CirclePageIndicator_radius = 6;
		public static final int   CirclePageIndicator_strokeColor = 7;
		
		/**
		 * Single-entry tables like this one have index 0 as their only valid position.
		 */
		public static final int[] CustomTheme = { 0x7f01004d };
		public static final int   CustomTheme_gifViewStyle = 0;
		
		/**
		 * explainTextSize uses the same ID as GWSearchView_explainTextSize, and both sit at index
		 * 3.
		 */
		public static final int[] GWGeneralStripButton = { 0x7f010000, 0x7f010003, 0x7f01000f, 0x7f010010 };
		public static final int   GWGeneralStripButton_imageText = 0;
		public static final int   GWGeneralStripButton_imageTextSize = 1;
		public static final int   GWGeneralStripButton_explainText = 2;
		public static final int   GWGeneralStripButton_explainTextSize = 3;
		
		/**
		 * Lists the same three IDs as GWOtherGridViewLayout with the same index constants, so
		 * reading with either table's constants gives the same positions.
		 */
		public static final int[] GWGridViewLayout = { 0x7f010019, 0x7f01001a, 0x7f01001b };
		public static final int   GWGridViewLayout_horizontalSpacing = 0;
		public static final int   GWGridViewLayout_numColumns = 1;
		public static final int   GWGridViewLayout_verticalSpacing = 2;
		
		public static final int[] GWHeadImageView = { 0x7f010015 };
		public static final int   GWHeadImageView_maskshape = 0;
		
		public static final int[] GWImageView = { 0x7f010002 };
		public static final int   GWImageView_defaultSrc = 0;
		
		public static final int[] GWInfiniteIndicatorLayout = { 0x7f01004b };
		public static final int   GWInfiniteIndicatorLayout_indicator_type = 0;
		
		/**
		 * noContactImage and contactImage share their IDs with GWMainTbButton and GWSelectButton,
		 * but sit at 2 and 3 here, against 6 and 7 and 5 and 6 there.
		 */
		public static final int[] GWIntelligentAnalysisButton = { 0x7f010000, 0x7f010003, 0x7f010009, 0x7f01000a };
		public static final int   GWIntelligentAnalysisButton_imageText = 0;
		public static final int   GWIntelligentAnalysisButton_imageTextSize = 1;
		public static final int   GWIntelligentAnalysisButton_noContactImage = 2;
		public static final int   GWIntelligentAnalysisButton_contactImage = 3;
		
		/**
		 * imageText is always 0x7f010000 and imageTextSize 0x7f010003 across the button tables.
		 * Here and in GWSelectButton, imageSrc's smaller ID comes between them, so imageTextSize
		 * is index 2 rather than 1, and constants from one table cannot be used with another's
		 * array.
		 */
		public static final int[] GWLongitudinalButton = { 0x7f010000, 0x7f010001, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f01000b };
		public static final int   GWLongitudinalButton_imageText = 0;
		public static final int   GWLongitudinalButton_imageSrc = 1;
		public static final int   GWLongitudinalButton_imageTextSize = 2;
		public static final int   GWLongitudinalButton_contactimageSrc = 3;
		public static final int   GWLongitudinalButton_noContactColor = 4;
		public static final int   GWLongitudinalButton_contactColor = 5;
		public static final int   GWLongitudinalButton_direction = 6;
		
		/**
		 * Nine IDs; exceptional holds the largest value, so it is last at index 8.
		 */
		public static final int[] GWMainTbButton = { 0x7f010000, 0x7f010003, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f010017 };
		public static final int   GWMainTbButton_imageText = 0;
		public static final int   GWMainTbButton_imageTextSize = 1;
		public static final int   GWMainTbButton_noContactColor = 2;
		public static final int   GWMainTbButton_contactColor = 3;
		public static final int   GWMainTbButton_noContactTextColor = 4;
		public static final int   GWMainTbButton_contactTextColor = 5;
		public static final int   GWMainTbButton_noContactImage = 6;
		public static final int   GWMainTbButton_contactImage = 7;
		public static final int   GWMainTbButton_exceptional = 8;
		
		public static final int[] GWOtherGridViewLayout = { 0x7f010019, 0x7f01001a, 0x7f01001b };
		public static final int   GWOtherGridViewLayout_horizontalSpacing = 0;
		public static final int   GWOtherGridViewLayout_numColumns = 1;
		public static final int   GWOtherGridViewLayout_verticalSpacing = 2;
		
		/**
		 * componentBackground has the smallest ID, hence index 0; explainTextColor has the
		 * largest, hence index 4.
		 */
		public static final int[] GWSearchView = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f010010, 0x7f010011 };
		public static final int   GWSearchView_componentBackground = 0;
		public static final int   GWSearchView_hinText = 1;
		public static final int   GWSearchView_hinTextColor = 2;
		public static final int   GWSearchView_explainTextSize = 3;
		public static final int   GWSearchView_explainTextColor = 4;
		
		/**
		 * One android_ entry, android_textSize, leads at index 0; the seven view attributes follow
		 * at consecutive IDs, indices 1 to 7.
		 */
		public static final int[] GWSegmentControl = { 0x01010095, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022 };
		public static final int   GWSegmentControl_android_textSize = 0;
		public static final int   GWSegmentControl_cornerRadius = 1;
		public static final int   GWSegmentControl_colors = 2;
		public static final int   GWSegmentControl_texts = 3;
		public static final int   GWSegmentControl_segmentdirection = 4;
		public static final int   GWSegmentControl_gaps = 5;
		public static final int   GWSegmentControl_horizonGap = 6;
		public static final int   GWSegmentControl_verticalGap = 7;
		
		/**
		 * Eight IDs; direction has the largest, 0x7f01000b, so it is last at index 7.
		 */
		public static final int[] GWSelectButton = { 0x7f010000, 0x7f010001, 0x7f010003, 0x7f010005, 0x7f010006, 0x7f010009, 0x7f01000a, 0x7f01000b };
		public static final int   GWSelectButton_imageText = 0;
		public static final int   GWSelectButton_imageSrc = 1;
		public static final int   GWSelectButton_imageTextSize = 2;
		public static final int   GWSelectButton_noContactColor = 3;
		public static final int   GWSelectButton_contactColor = 4;
		public static final int   GWSelectButton_noContactImage = 5;
		public static final int   GWSelectButton_contactImage = 6;
		public static final int   GWSelectButton_direction = 7;
		
		public static final int[] GWSlideToggleView = { 0x7f010023, 0x7f010024 };
		public static final int   GWSlideToggleView_slidebackground = 0;
		public static final int   GWSlideToggleView_slideimage = 1;
		
		/**
		 * The largest table holds 21 consecutive IDs over three lines, indexed 0 to 20 by the
		 * constants below in the same order.
		 */
		public static final int[] GWSwitchButton = {
				0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039 };
		/**
		 * Example: GWSwitchButton_thumb_width = 8 picks the ninth ID, 0x7f01002d.
		 */
		public static final int GWSwitchButton_onDrawable = 0;
		public static final int GWSwitchButton_offDrawable = 1;
		public static final int GWSwitchButton_thumbDrawable = 2;
		public static final int GWSwitchButton_thumb_margin = 3;
		public static final int GWSwitchButton_thumb_marginTop = 4;
		public static final int GWSwitchButton_thumb_marginBottom = 5;
		public static final int GWSwitchButton_thumb_marginLeft = 6;
		public static final int GWSwitchButton_thumb_marginRight = 7;
		public static final int GWSwitchButton_thumb_width = 8;
		public static final int GWSwitchButton_thumb_height = 9;
		public static final int GWSwitchButton_onColor = 10;
		public static final int GWSwitchButton_offColor = 11;
		public static final int GWSwitchButton_thumbColor = 12;
		public static final int GWSwitchButton_thumbPressedColor = 13;
		public static final int GWSwitchButton_animationVelocity = 14;
		public static final int GWSwitchButton_switchbuttonradius = 15;
		public static final int GWSwitchButton_measureFactor = 16;
		public static final int GWSwitchButton_insetLeft = 17;
		public static final int GWSwitchButton_insetRight = 18;
		public static final int GWSwitchButton_insetTop = 19;
		/**
		 * insetBottom = 20 is the last valid index; a new entry after it would take 21.
		 */
		public static final int GWSwitchButton_insetBottom = 20;
		
		public static final int[] GWTabButtonManageControl = { 0x7f010014 };
		public static final int   GWTabButtonManageControl_FootBallTabButtonManageStyle = 0;
		
		public static final int[] GifView = { 0x7f01004c };
		public static final int   GifView_gif = 0;
		
		/**
		 * The sole entry is android_gravity, so gravity is read at index 0.
		 */
		public static final int[] HoloCircularProgressBar = { 0x010100af };
		public static final int   HoloCircularProgressBar_android_gravity = 0;
		
		public static final int[] ViewPagerIndicator = { 0x7f01003d };
		public static final int   ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		
		/**
		 * Three consecutive IDs, indices 0 to 2; these constants take the lower-case table name as
		 * their prefix.
		 */
		public static final int[] roundedimageview = { 0x7f01003a, 0x7f01003b, 0x7f01003c };
		public static final int   roundedimageview_border_thickness = 0;
		public static final int   roundedimageview_border_inside_color = 1;
		public static final int   roundedimageview_border_outside_color = 2;
	}
	
}
