/*
 * Describes one collage layout and turns it into pixel rectangles for a given view size. Each
 * constructor picks a mode: a uniform grid under an optional top text band, one of eight fixed
 * three-cell arrangements, or a list of fractional CollageRect bounds. getAllArray builds every
 * cell in a fixed index order, and getImageArray and getTextArray split that list using
 * textRectIndexes, with getTextArray also prepending the grid's top text band. Every call builds
 * new RectF objects from the stored fields.
 */
package com.obletix.collage.data;

import android.graphics.RectF;

import java.util.ArrayList;

public class CollageLayout {
	public enum CustomCollageLayout {NONE, BOTTOM_JOIN, TOP_JOIN, LEFT_JOIN, RIGHT_JOIN, BOTTOM_JOIN_TOP_TEXT, TOP_JOIN_TOP_TEXT, LEFT_JOIN_TOP_TEXT, RIGHT_JOIN_TOP_TEXT, ARRAY_RECT};
	
	private int id = -1;
	/**
	 * Percentage of the height reserved for a text band above a grid; only the grid constructor
	 * can set it above zero, e.g. 25 reserves the top quarter.
	 */
	private float textPercentTop = 0f;
	private float viewScale = 1f;
	/**
	 * Stay -1 for custom and rect-array layouts, whose geometry never reads them.
	 */
	private int columnCount = -1;
	private int rowCount = -1;
	private CustomCollageLayout customLayout = CustomCollageLayout.NONE;
	/**
	 * Positions in getAllArray's order that hold text instead of images; null means none do.
	 */
	private int[] textRectIndexes = null;
	private int borderPercent;
	private boolean showDividers = false;
	private boolean lockedPro;

	private boolean firstRectTop = false;
	private boolean centerTextVertical = false;
	private boolean lowerText = false;
	/**
	 * Bounds used only in ARRAY_RECT mode; null in the other modes.
	 */
	private ArrayList<CollageRect> collRectArrayList = null;
	
	public boolean isFirstRectTop() {
		return firstRectTop;
	}


	public void setFirstRectTop(boolean firstRectTop) {
		this.firstRectTop = firstRectTop;
	}


	public boolean isShowDividers() {
		return showDividers;
	}
	


//	misc
	public CollageLayout(int id, float viewScale, int columnCount, int rowCount, float textPercentTop, boolean showDividers, int borderPercent, boolean lockedPro)
	{
		this.id = id;
		this.viewScale = viewScale;
		this.columnCount = columnCount;
		this.rowCount = rowCount;
		this.textPercentTop = textPercentTop;
		this.showDividers = showDividers;
		this.borderPercent = borderPercent;
		this.lockedPro = lockedPro;
		
		// firstRectTop simply mirrors whether a top text band exists.
		if(textPercentTop > 0)
		{
			firstRectTop = true;
		}
		else
		{
			firstRectTop = false;
		}
	}
	
	public CollageLayout(int id, float viewScale, CustomCollageLayout customLayout, boolean showDividers, int borderPercent, boolean lockedPro)
	{
		this.id = id;
		this.viewScale = viewScale;
		// Custom mode leaves textPercentTop at 0, so getTextArray adds no top band; the TOP_TEXT
		// variants instead put their band inside the getAllArray list at index 0.
		this.customLayout = customLayout;
		this.textPercentTop = 0f;
		this.showDividers = showDividers;
		this.borderPercent = borderPercent;
		this.lockedPro = lockedPro;
		this.firstRectTop = false;
	}
	
	public CollageLayout(int id, float viewScale, ArrayList<CollageRect> collRectArrayList, boolean showDividers, int borderPercent, boolean lockedPro)
	{
		this.id = id;
		this.customLayout =  CustomCollageLayout.ARRAY_RECT;
		this.viewScale = viewScale;
		this.textPercentTop = 0f;
		this.showDividers = showDividers;
		this.borderPercent = borderPercent;
		this.lockedPro = lockedPro;
		this.firstRectTop = false;
		// The list is held by reference, so later changes to it change the rectangles this layout
		// produces.
		this.collRectArrayList = collRectArrayList;
	}
	
	public boolean isCenterTextVertical() {
		return centerTextVertical;
	}


	public void setCenterTextVertical(boolean centerTextVertical) {
		this.centerTextVertical = centerTextVertical;
	}
	

	public int getId()
	{
		return id;
	}
	
	public float getViewScale()
	{
		return viewScale;
	}
	
	private boolean isTextIndex(int index)
	{
		// Linear scan; a null array means no index is text, so every rectangle counts as an image.
		if (textRectIndexes != null)
		{
			for (int j = 0; j < textRectIndexes.length; j++)
			{
				if (textRectIndexes[j] == index)
				{
					return true;
				}
			}
		}
		return false;
	}
	

	public int[] getTextRectIndexes()
	{
		return textRectIndexes;
	}
	
	public void setTextRectIndexes(int[] indexes)
	{
		textRectIndexes = indexes;
	}
	

	public boolean isLockedPro() {
		return lockedPro;
	}


	public boolean isLowerText() {
		return lowerText;
	}


	public void setLowerText(boolean lowerText) {
		this.lowerText = lowerText;
	}


	public int getBorderPercent() {
		return borderPercent;
	}


//	get array
	
	public ArrayList<RectF> getImageArray(float width, float height)
	{
		// Keeps getAllArray's order minus text indexes; for a TOP_TEXT custom layout the band at
		// index 0 stays here unless textRectIndexes contains 0.
		ArrayList<RectF> imageArr = new ArrayList<RectF>();
		
		ArrayList<RectF> allArray = getAllArray(width, height);

		for (int index = 0; index < allArray.size(); index++)
		{
			if (!isTextIndex(index))
			{
				imageArr.add(allArray.get(index));
			}
		}
		return imageArr;
	}
	
	public ArrayList<RectF> getAllArray(float width, float height)
	{
		ArrayList<RectF> resultArr = null;
		// topVal is the band height and h what remains for the grid, e.g. height 400 at 25 percent
		// gives topVal 100 and h 300.
		float topVal = height * textPercentTop / 100;
		float h = height - topVal;
		if(customLayout == CustomCollageLayout.NONE)
		{
			resultArr = new ArrayList<RectF>();
			// With a zero column or row count the division yields infinity, but the loops then
			// never run and the list is empty.
			float w1 = width / columnCount;
			float h1 = h / rowCount;
			// Columns are the outer loop, so index = column * rowCount + row: a 2x2 grid at
			// 300x400 with 25 percent text gives (0,100,150,250), (0,250,150,400),
			// (150,100,300,250), (150,250,300,400).
			for(int column=0; column<columnCount; column++)
			{
				for(int row=0; row<rowCount; row++)
				{
					float left = column * w1;
					float top = row * h1 + topVal;
					float right = (column + 1) * w1;
					float bottom = (row + 1) * h1 + topVal;
					RectF rect = new RectF(left, top, right, bottom);
					resultArr.add(rect);
				}
			}
		}
		else if(customLayout == CustomCollageLayout.BOTTOM_JOIN)
		{
			// Custom modes size against the full height; topVal is zero here because their
			// constructor sets textPercentTop to 0.
			resultArr = getLayoutBottomJoin(width, height);
		}
		else if(customLayout == CustomCollageLayout.TOP_JOIN)
		{
			resultArr = getLayoutTopJoin(width, height);
		}
		else if(customLayout == CustomCollageLayout.LEFT_JOIN)
		{
			resultArr = getLayoutLeftJoin(width, height);
		}
		else if(customLayout == CustomCollageLayout.RIGHT_JOIN)
		{
			resultArr = getLayoutRightJoin(width, height);
		}
		else if(customLayout == CustomCollageLayout.BOTTOM_JOIN_TOP_TEXT)
		{
			resultArr = getLayoutBottomJoinTopText(width, height);
		}
		else if(customLayout == CustomCollageLayout.TOP_JOIN_TOP_TEXT)
		{
			resultArr = getLayoutTopJoinTopText(width, height);
		}
		else if(customLayout == CustomCollageLayout.LEFT_JOIN_TOP_TEXT)
		{
			resultArr = getLayoutLeftJoinTopText(width, height);
		}
		else if(customLayout == CustomCollageLayout.RIGHT_JOIN_TOP_TEXT)
		{
			resultArr = getLayoutRightJoinTopText(width, height);
		}
		else if(customLayout == CustomCollageLayout.ARRAY_RECT)
		{
			resultArr = getLayoutRectArray(width, height);
		}
		// A null customLayout matches no branch, so null is returned.
		return resultArr;
	}
	
	public ArrayList<RectF> getTextArray(float width, float height)
	{
		ArrayList<RectF> textArr = new ArrayList<RectF>();
		
		// The top band goes first, so when present it is index 0 of the result.
		RectF rect = getTextTopRect(width, height);
		if(rect != null)
		{
			textArr.add(rect);
		}

		if (textRectIndexes != null)
		{
			// Text cells follow in getAllArray order; this recomputes the whole layout for the
			// given size.
			ArrayList<RectF> allArray = getAllArray(width, height);
			for (int index = 0; index < allArray.size(); index++)
			{
				if (isTextIndex(index))
				{
					textArr.add(allArray.get(index));
				}
			}
		}
		
		return textArr;
	}

	
	private RectF getTextTopRect(float width, float height)
	{
		RectF rect = null;
		if(textPercentTop > 0)
		{
			// Height 400 at 25 percent gives (0,0,width,100), matching the topVal offset of the
			// grid cells so band and grid meet exactly.
			rect = new RectF(0, 0, width, height * textPercentTop / 100);
		}
		return rect;
	}
	

	private ArrayList<RectF> getLayoutBottomJoin(float width, float height)
	{
		// Two half-width cells on top (indexes 0 and 1) over one full-width bottom cell (index 2).
		ArrayList<RectF> result = new ArrayList<RectF>();

		float halfHeight = 0.5f * height;
		float halfWidth = width / 2f;
		
		RectF rect1 = new RectF(0, 0, halfWidth, halfHeight);
		RectF rect3 = new RectF(halfWidth, 0, width, halfHeight);
		RectF rect4 = new RectF(0, halfHeight, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutBottomJoinTopText(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();

		// The 0.23 band plus two 0.385 rows sum to the full height: at height 1000 the band is 0
		// to 230, the upper row 230 to 615 and the lower row 615 to 1000.
		RectF textRect = new RectF(0, 0, width, height * 0.23f);
		result.add(textRect);
		
		float halfHeight = 0.385f * height;
		float topOfset = 0.23f * height;
		float halfWidth = width / 2f;
		
		RectF rect1 = new RectF(0, topOfset, halfWidth, halfHeight + topOfset);
		RectF rect3 = new RectF(halfWidth, topOfset, width, halfHeight + topOfset);
		RectF rect4 = new RectF(0, halfHeight + topOfset, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	
	private ArrayList<RectF> getLayoutTopJoin(float width, float height)
	{
		// One full-width cell on top (index 0) over two half-width cells (indexes 1 and 2).
		ArrayList<RectF> result = new ArrayList<RectF>();

		float halfHeight = 0.5f * height;
		float halfWidth = width / 2f;
		
		RectF rect1 = new RectF(0, 0, width, halfHeight);
		RectF rect3 = new RectF(0, halfHeight, halfWidth, height);
		RectF rect4 = new RectF(halfWidth, halfHeight, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutTopJoinTopText(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();

		RectF textRect = new RectF(0, 0, width, height * 0.23f);
		result.add(textRect);
		
		float halfHeight = 0.385f * height;
		float topOfset = 0.23f * height;
		float halfWidth = width / 2f;
		
		// Same vertical split as the bottom-join text variant, but the full-width cell is the
		// upper row and the two halves share the lower row.
		RectF rect1 = new RectF(0, topOfset, width, halfHeight + topOfset);
		RectF rect3 = new RectF(0, halfHeight + topOfset, halfWidth, height);
		RectF rect4 = new RectF(halfWidth, halfHeight + topOfset, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutLeftJoin(float width, float height)
	{
		// A full-height left half (index 0) beside a right half split into top (1) and bottom (2).
		ArrayList<RectF> result = new ArrayList<RectF>();

		float halfHeight = 0.5f * height;
		float halfWidth = width / 2f;
		
		RectF rect1 = new RectF(0, 0, halfWidth, height);
		RectF rect3 = new RectF(halfWidth, 0, width, halfHeight);
		RectF rect4 = new RectF(halfWidth, halfHeight, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutRightJoin(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();

		float halfHeight = 0.5f * height;
		float halfWidth = width / 2f;
		
		// Mirror of the left join: the full-height right half comes first as index 0, then left
		// top (1) and left bottom (2).
		RectF rect2 = new RectF(halfWidth, 0, width, height);
		RectF rect3 = new RectF(0, 0, halfWidth, halfHeight);
		RectF rect4 = new RectF(0, halfHeight, halfWidth, height);
		
		result.add(rect2);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutRightJoinTopText(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();

		RectF textRect = new RectF(0, 0, width, height * 0.23f);
		result.add(textRect);
		
		float halfHeight = 0.385f * height;
		float topOfset = 0.23f * height;
		float halfWidth = width / 2f;
		
		// After the band the right half runs from topOfset to the bottom, while the left column
		// splits at halfHeight + topOfset.
		RectF rect2 = new RectF(halfWidth, topOfset, width, height);
		RectF rect3 = new RectF(0, topOfset, halfWidth, halfHeight + topOfset);
		RectF rect4 = new RectF(0, halfHeight + topOfset, halfWidth, height);
		
		result.add(rect2);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutLeftJoinTopText(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();

		RectF textRect = new RectF(0, 0, width, height * 0.23f);
		result.add(textRect);
		
		float halfHeight = 0.385f * height;
		float topOfset = 0.23f * height;
		float halfWidth = width / 2f;
		
		// The left half runs from the band to the bottom and the right column splits at halfHeight
		// + topOfset.
		RectF rect1 = new RectF(0, topOfset, halfWidth, height);
		RectF rect3 = new RectF(halfWidth, topOfset, width, halfHeight + topOfset);
		RectF rect4 = new RectF(halfWidth, halfHeight + topOfset, width, height);
		
		result.add(rect1);
		result.add(rect3);
		result.add(rect4);
		
		return result;
	}
	
	private ArrayList<RectF> getLayoutRectArray(float width, float height)
	{
		ArrayList<RectF> result = new ArrayList<RectF>();
		RectF rect;
		CollageRect collRect;
		float left;
		float right;
		float top;
		float bottom;
		// Each CollageRect value is scaled by the full view size, e.g. xStart 0.5 and xEnd 1 at
		// width 600 give left 300 and right 600; a null list throws NullPointerException here.
		for(int i=0; i<collRectArrayList.size(); i++)
		{
			collRect = collRectArrayList.get(i);
			left = collRect.xStart * width;
			right = collRect.xEnd * width;
			top = collRect.yStart * height;
			bottom = collRect.yEnd * height;
			rect = new RectF(left, top, right, bottom);
			result.add(rect);
		}
		return result;
	}
	
}
