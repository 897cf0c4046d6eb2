/*
 * Draws three daily visit series (store, goods and ad page views) from one MyVisitByDay list on a
 * dark grid, with a bottom axis, the first and last dates, and a highlighted selected day. setData
 * stores the list, finds one shared min and max over all three values, selects the last day and
 * invalidates. onDraw then calls drawChart, which rebuilds the ChartPoint lists on every pass, so
 * those lists hold valid positions only after a draw. The selected column comes from selectedIndex
 * while useIndex is true, or else from the column nearest the last touch, and each draw that finds
 * a selection reports it to the ChartSelectionListener.
 */
package com.mivaro.mobile.microshop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.ChartPoint;
import com.mivaro.mobile.microshop.entity.MyVisitByDay;
import com.mivaro.mobile.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiLineChart extends View {

	private Context context;
	private Bitmap sliderBitmap;

	/**
	 * While true, drawChart uses selectedIndex as given. onTouchEvent sets it false so the column
	 * nearest touchPoint is picked instead, and setData or setSelectedIndex switch it back.
	 */
	private boolean useIndex = true;

	// chart
	private Paint paint = null;
	private int width = 0;
	private int height = 0;
	private List<MyVisitByDay> storeVisits = null;
	private List<MyVisitByDay> goodsVisits = null;
	private List<MyVisitByDay> adVisits = null;
	private List<ChartPoint> storePoints = null;
	private List<ChartPoint> goodsPoints = null;
	private List<ChartPoint> adPoints = null;
	/**
	 * Only x is read, by findNearestPoint; the initial (0, 0) selects the first column.
	 */
	private PointF touchPoint = new PointF();

	/**
	 * Points start at paddingLeft + 6, and columns are spread over the width minus twice this
	 * value.
	 */
	private int paddingLeft = 34;
	/**
	 * Together with bottomPadding, this only shrinks the vertical span used for scale. Points are
	 * still placed upward from the bottom band, not from these paddings.
	 */
	private int topPadding = 128;
	private int bottomPadding = 24;
	/**
	 * Both are set by setData from computeRange and are shared by all three series, so the lines
	 * stay comparable.
	 */
	private float maxValue = 0f;
	private float minValue = 0f;
	private int textSize = 22;
	private int strokeWidth = 2;
	private int pointRadius = 8;
	/**
	 * Stays at 10 until setData replaces it with the length of the data.
	 */
	private int columnCount = 10;
	/**
	 * -1 means no fixed selection. Any other value must be a valid day index, because drawChart
	 * reads storePoints at it directly.
	 */
	private int selectedIndex = -1;
	private ChartSelectionListener selectListener;

	private int backgroundColor = Color.parseColor("#212933");
	private int axisColor = Color.parseColor("#808080");
	private int gridColor = Color.parseColor("#323e4d");
	private int cursorColor = Color.parseColor("#50b255");
	private int storeColor = Color.parseColor("#f24f3d");
	private int goodsColor = Color.parseColor("#ffaa00");
	private int adColor = Color.parseColor("#4ca6ff");

	private PointF downPoint = new PointF();
	/**
	 * 0 means undecided, 1 horizontal and 2 vertical. It is decided on the first move of each
	 * gesture and can be read through getTouchMode.
	 */
	public int touchMode;

	public MultiLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		// May be null; see loadSliderBitmap.
		this.sliderBitmap = loadSliderBitmap();

		storeVisits = new ArrayList<MyVisitByDay>();
		goodsVisits = new ArrayList<MyVisitByDay>();
		adVisits = new ArrayList<MyVisitByDay>();
		storePoints = new ArrayList<ChartPoint>();
		goodsPoints = new ArrayList<ChartPoint>();
		adPoints = new ArrayList<ChartPoint>();
	}

	/**
	 * Shades the area under each series from column price to the last column as a closed polygon.
	 * When the first or last value is above zero, the outline drops to the baseline (height minus
	 * one seventh) so the shape reaches the axis; a zero value starts or ends the outline on the
	 * point itself. If price is the last index, only a moveTo is made and nothing visible is
	 * filled. Visit and point indices line up because addPoint adds one point per existing day.
	 */
	private void drawFill(Canvas canvas, int price) {

		// The bottom band is one seventh of the view, the same unit drawChart uses for the grid
		// and the axis.
		int height = this.height / 7;
		Path tempPath = null;

		// 填充色
		tempPath = new Path();
		tempPath.reset();
		int mStoreSize = storePoints.size();
		for (int i = price; i < mStoreSize; i++) {
			if (price == i) {
				if (storeVisits.get(i).getStorePV() > 0) {
					tempPath.moveTo(storePoints.get(i).x,
							this.height - height);
					tempPath.lineTo(storePoints.get(i).x, storePoints.get(i).y);
				} else {
					tempPath.moveTo(storePoints.get(i).x, storePoints.get(i).y);
				}
			} else if (i == storePoints.size() - 1) {
				if (storeVisits.get(mStoreSize - 1).getStorePV() > 0) {
					ChartPoint lastPoint = storePoints.get(storePoints.size() - 1);
					tempPath.lineTo(storePoints.get(i).x, storePoints.get(i).y);
					tempPath.lineTo(lastPoint.x, this.height - height);
				} else {
					tempPath.lineTo(storePoints.get(i).x, storePoints.get(i).y);
				}
			} else {
				tempPath.lineTo(storePoints.get(i).x, storePoints.get(i).y);
			}

		}
		tempPath.close();
		paint.setColor(0x6634DE71);
		paint.setStyle(Paint.Style.FILL);
		// setAlpha after setColor replaces the color's own alpha byte, so the fill is drawn at 38
		// of 255.
		paint.setAlpha(38);
		canvas.drawPath(tempPath, paint);

		tempPath = new Path();
		tempPath.reset();
		int mGoodsSize = goodsPoints.size();
		for (int i = price; i < mGoodsSize; i++) {
			if (price == i) {
				if (goodsVisits.get(i).getGoodsPV() > 0) {
					tempPath.moveTo(goodsPoints.get(i).x, this.height - height);
					tempPath.lineTo(goodsPoints.get(i).x, goodsPoints.get(i).y);
				} else {
					tempPath.moveTo(goodsPoints.get(i).x, goodsPoints.get(i).y);
				}
			} else if (i == goodsPoints.size() - 1) {
				if (goodsVisits.get(mGoodsSize - 1).getGoodsPV() > 0) {
					ChartPoint lastPoint = goodsPoints.get(goodsPoints.size() - 1);
					tempPath.lineTo(goodsPoints.get(i).x, goodsPoints.get(i).y);
					tempPath.lineTo(lastPoint.x, this.height - height);
				} else {
					tempPath.lineTo(goodsPoints.get(i).x, goodsPoints.get(i).y);
				}
			} else {
				tempPath.lineTo(goodsPoints.get(i).x, goodsPoints.get(i).y);
			}

		}
		tempPath.close();
		paint.setColor(0x6634DE71);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(38);
		canvas.drawPath(tempPath, paint);

		tempPath = new Path();
		tempPath.reset();
		int mADSize = adPoints.size();
		for (int i = price; i < mADSize; i++) {
			if (price == i) {
				if (adVisits.get(i).getAdPV() > 0) {
					tempPath.moveTo(adPoints.get(i).x, this.height - height);
					tempPath.lineTo(adPoints.get(i).x, adPoints.get(i).y);
				} else {
					tempPath.moveTo(adPoints.get(i).x, adPoints.get(i).y);
				}
			} else if (i == adPoints.size() - 1) {
				if (adVisits.get(mADSize - 1).getAdPV() > 0) {
					ChartPoint lastPoint = adPoints.get(adPoints.size() - 1);
					tempPath.lineTo(adPoints.get(i).x, adPoints.get(i).y);
					tempPath.lineTo(lastPoint.x, this.height - height);
				} else {
					tempPath.lineTo(adPoints.get(i).x, adPoints.get(i).y);
				}
			} else {
				tempPath.lineTo(adPoints.get(i).x, adPoints.get(i).y);
			}
		}

		tempPath.close();
		paint.setColor(0x6634DE71);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(38);
		canvas.drawPath(tempPath, paint);

	}

	private boolean isNullOrEmpty(List<MyVisitByDay> list) {
		return (list == null || list.isEmpty());
	}

	private int sizeOf(List<MyVisitByDay> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * Maps one day's value (type 0 store, 1 goods, 2 ad) to a y pixel, stores the point and
	 * extends path, with index 0 starting it. Days past the end of visits add nothing. Example:
	 * height 700 (band 100), min 0, scale 5.48 and value 50 give 700 - 274 - 100 - 2 = 324.
	 */
	private void addPoint(Path path, float scale, int index, int x, List<MyVisitByDay> visits, List<ChartPoint> points, int type) {
		int y = 0;
		float drawY =0;
		int height = this.height / 7;
		if (visits != null && index < visits.size()) {
			MyVisitByDay visit = visits.get(index);
			switch (type) {
			case 0:
				drawY = this.height - (visit.getStorePV() - minValue) * scale  - height - 2;
				break;
			case 1:
				drawY = this.height - (visit.getGoodsPV() - minValue) * scale  - height - 2;
				break;
			case 2:
				drawY = this.height - (visit.getAdPV() - minValue) * scale  - height - 2;
				break;
			}
			// The cast truncates toward zero, so the fractional pixel is dropped.
			y = (int)drawY;
			ChartPoint point = new ChartPoint(x, y);
			points.add(point);

			if (index == 0) {
				path.moveTo(point.x, point.y);
			} else {
				path.lineTo(point.x, point.y);
			}
		}
	}

	/**
	 * Returns null when the resource is not a BitmapDrawable, and drawTooltip reads this bitmap's
	 * size.
	 */
	private Bitmap loadSliderBitmap() {
		Drawable drawable = this.context
				.getResources()
				.getDrawable(R.drawable.home_sjtj_fwl_slider_nor);
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}

		return bitmap;
	}

	public int getTouchMode() {
		return touchMode;
	}

	/**
	 * Pins the selection to a day index regardless of earlier touches and redraws.
	 */
	public void setSelectedIndex(int index) {
		this.useIndex = true;
		this.selectedIndex = index;
		invalidate();
	}

	/**
	 * Needs a non-empty storeVisits, since the date labels read its first and last entries; onDraw
	 * only calls it in that case. The width and height fields must already hold the view size for
	 * this pass.
	 */
	public void drawChart(Canvas canvas) {

		// A single column divides by one, so the integer division never divides by zero. For
		// example, with a width of 720 and 10 columns, (720 - 68) / 9 = 72 px per column.
		int columnWidth = (width - paddingLeft * 2) / Math.max(columnCount - 1, 1);
		int height = this.height / 7;

		storePoints.clear();
		goodsPoints.clear();
		adPoints.clear();

		// The drawable span is height minus 152. With height 700 and values 0..100, scale is 548 /
		// 100 = 5.48 px per unit. When every value is equal, the divisor becomes 1 and every point
		// lands on the axis.
		float scale = 0;
		if (maxValue == minValue) {
			scale = ((float) (this.height - topPadding - bottomPadding)) / ((maxValue - minValue) + 1);
		} else {
			scale = ((float) (this.height - topPadding - bottomPadding)) / (maxValue - minValue);
		}

		// Draw grid
		paint.setColor(gridColor);
		paint.setStrokeWidth(this.strokeWidth / 4);

		int gridSize = 6;
		// The 6 horizontal lines split the height into 7 equal bands.
		int gridDistance = (this.height) / 7;
		for (int i = 1; i < gridSize + 1; i++) {
			canvas.drawLine( 0, gridDistance*i, width, gridDistance*i, paint); // 不用头尾留空
		}

		// There are 11 vertical lines at integer tenths of the width. With width 725 the step is
		// 72, so the last line is at 720, just short of the edge.
		for (int i = 0; i < (10 + 1); i++) {
			canvas.drawLine(width/10 * i, gridDistance,width/10 * i, this.height-gridDistance-5, paint);// 不用头尾留空
		}

		Path storePath = new Path();
		storePath.reset();

		Path goodsPath = new Path();
		goodsPath.reset();

		Path adPath = new Path();
		adPath.reset();

		for (int i = 0; i < columnCount; i++) {
			// x is shared by all three series, so their points in one column are vertically
			// aligned.
			int x = paddingLeft + i * columnWidth + 6;
			addPoint(storePath, scale, i, x, storeVisits, storePoints, 0);
			addPoint(goodsPath, scale, i, x, goodsVisits, goodsPoints, 1);
			addPoint(adPath, scale, i, x, adVisits, adPoints, 2);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth * 2);
		// Each stroke is drawn only when its data list is non-empty.
		if (!storeVisits.isEmpty()) {
			paint.setColor(storeColor);
			canvas.drawPath(storePath, paint);
		}

		if (!goodsVisits.isEmpty()) {
			paint.setColor(goodsColor);
			canvas.drawPath(goodsPath, paint);
		}

		if (!adVisits.isEmpty()) {
			paint.setColor(adColor);
			canvas.drawPath(adPath, paint);
		}

		// Draw bottom axis
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(axisColor);
		// The axis sits 2 px above the bottom band, matching addPoint's -2, so a value equal to
		// minValue lands exactly on it.
		canvas.drawLine(0, this.height - height -2, width, this.height - height -2,
				paint);

		// Draw date
		paint.setStrokeWidth(strokeWidth/2);
		paint.setFakeBoldText(false);
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		
		canvas.drawText(DateUtil.formatDate(storeVisits.get(0).getDate()), 10,
				this.height - height + 25, paint);
		canvas.drawText(DateUtil.formatDate(storeVisits.get(storeVisits.size() -1).getDate()), width - 70,
				this.height - height + 25, paint);

		// Draw slider and position.

		// 针对某一项的点击事件处理（使之 前坐标跟手）
		ChartPoint selectStorePoint = null;
		ChartPoint selectGoodsPoint = null;
		ChartPoint selectADPoint = null;

		if ( -1 != selectedIndex && useIndex) {

			selectStorePoint = storePoints.get(selectedIndex);
			selectGoodsPoint = goodsPoints.get(selectedIndex);
			selectADPoint = adPoints.get(selectedIndex);
			
		} else {
			// Each call measures only horizontal distance to touchPoint.
			Object[] ptInfoStore = findNearestPoint(storePoints);
			Object[] ptInfoGoods = findNearestPoint( goodsPoints);
			Object[] ptInfoAd = findNearestPoint( adPoints);
			
			selectStorePoint = (ChartPoint) ptInfoStore[0];
			selectGoodsPoint = (ChartPoint) ptInfoGoods[0];
			selectADPoint = (ChartPoint) ptInfoAd[0];
			
			// Only the store index is kept. setData gives all three series the same list, so the
			// three nearest indices match.
			selectedIndex = (Integer) ptInfoStore[1];
		}
		// A null here means a point list was empty, and nothing further is drawn.
		if (selectStorePoint == null || selectGoodsPoint == null || selectADPoint == null) {
			return;
		}

		if (selectedIndex >= 0 ) {
		
			drawTooltip(canvas, selectStorePoint, columnWidth,
					DateUtil.formatDate(storeVisits.get(selectedIndex)
							.getDate()));
			// 不能在竖线前画圆点 用于标识数据是几，否则会被遮着走，应该放在竖线后面画
			drawFill(canvas, selectedIndex);
		}

		paint.setStyle(Paint.Style.FILL);

		paint.setColor(storeColor);
		canvas.drawCircle(selectStorePoint.x, selectStorePoint.y, this.pointRadius,
				paint);
		paint.setColor(goodsColor);
		canvas.drawCircle(selectGoodsPoint.x, selectGoodsPoint.y, this.pointRadius,
				paint);
		paint.setColor(adColor);
		canvas.drawCircle(selectADPoint.x, selectADPoint.y, this.pointRadius,
				paint);

		paint.setColor(Color.WHITE);
		if(selectListener != null){
			// The listener fires on every draw that reaches this point, not only when the
			// selection changes, so it must tolerate repeated calls with the same index.
			selectListener.onPointSelected(selectedIndex);
		}
	}

	/**
	 * Draws the selection cursor: a vertical line at slider.x from 20 px above the first grid line
	 * to 40 px above the bottom band, the slider bitmap centered on x at the top of that band, and
	 * the date on the bottom edge, starting 28 px left of x.
	 */
	public void drawTooltip(Canvas canvas, ChartPoint slider, int columnWidth,
			String date) {
		int columnHeight = this.height / 7;

		paint.setColor(cursorColor);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(
				slider.x,
				columnHeight - 20,
				slider.x, this.height - columnHeight - 40, paint);

		// 画上小原点
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, sliderBitmap.getWidth(),
				sliderBitmap.getHeight());
		Rect dst = new Rect(slider.x - sliderBitmap.getWidth() / 2,
				this.height - columnHeight, slider.x + sliderBitmap.getWidth()
						/ 2, this.height - columnHeight
						+ sliderBitmap.getHeight());
		canvas.drawBitmap(sliderBitmap, src, dst, paint);

		// draw date
		paint.setColor(Color.WHITE);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(true);
		canvas.drawText(date, slider.x - 28, this.height, paint);
	}

	public void setSelectListener(ChartSelectionListener selectListener) {
		this.selectListener = selectListener;
	}
	/**
	 * Null or empty input is ignored and the previous data kept. The same list reference backs all
	 * three series, each read through a different getter, and the newest day becomes selected.
	 */
	public void setData(List<MyVisitByDay> data) {
		if (isNullOrEmpty(data))
			return;
		useIndex = true;
		storeVisits = data;
		goodsVisits = data;
		adVisits = data;
		// With the same list in all three slots, this equals the number of days.
		columnCount = Math.max(sizeOf(storeVisits), Math.max(sizeOf(goodsVisits), sizeOf(adVisits)));
		
		List<MyVisitByDay> dataAll = new ArrayList<MyVisitByDay>();
		
		if (!isNullOrEmpty(storeVisits)) {
			dataAll.addAll(storeVisits); 
		}
		
		if (!isNullOrEmpty(goodsVisits)) {
			dataAll.addAll(goodsVisits); 
		}
		
		if (!isNullOrEmpty(adVisits)) {
			dataAll.addAll(adVisits); 
		}
		
		float[] range = computeRange(dataAll);

		maxValue = range[0];
		minValue = range[1];

		storePoints.clear();
		goodsPoints.clear();
		adPoints.clear();

		selectedIndex = (data.size() - 1);

		invalidate();
	}

	/**
	 * Collects each entry's store, goods and ad values and returns {max, min}. Entries (3, 7, 0)
	 * and (5, 2, 9) give {9, 0}. An empty list returns the starting extremes, Integer.MIN_VALUE
	 * and Integer.MAX_VALUE, unchanged.
	 */
	public float[] computeRange(List<MyVisitByDay> data) {
	    float max = Integer.MIN_VALUE;
        float min = Integer.MAX_VALUE;
        List<Integer> dataValues = new ArrayList<Integer>();
        
        int mSize = data.size() ;
        for (int i = 0; i < mSize; i++) {
            dataValues.add(data.get(i)
                    .getStorePV());
            dataValues.add(data.get(i)
                    .getGoodsPV());
            dataValues.add(data.get(i)
                    .getAdPV());
        }
        int dataInt = 0;
        for (Integer num : dataValues) {
            dataInt = num.intValue();
            if (dataInt > max) {
                max = dataInt;
            }

            if (dataInt < min) {
                min = dataInt;
            }
        }

		float[] range = new float[] { max, min };

		return range;
	}

	/**
	 * Returns {point, index} for the point whose x is closest to touchPoint.x, ignoring y. The
	 * strict < keeps the first of equally close points. An empty list yields {null, 0}.
	 */
	public Object[] findNearestPoint(List<ChartPoint> points) {
		float minDistance = Integer.MAX_VALUE;
		Integer index = 0;
		ChartPoint foundPoint = null;
		float currentDistance;
		int mSize = points.size();
		for (int i = 0; i < mSize; i++) {
			ChartPoint point = points.get(i);
			currentDistance = Math.abs(touchPoint.x - point.x);
			if (currentDistance < minDistance) {
				minDistance = currentDistance;
				foundPoint = point;
				index = i;
			}
		}

		Object[] ptInfo = new Object[] { foundPoint, index };

		return ptInfo;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The size is read on every pass, so drawChart and its helpers work on the current
		// dimensions.
		width = this.getWidth();
		height = this.getHeight();

		canvas.drawColor(backgroundColor);

		// With no store data, a black loading label is centered instead of the chart.
		if (isNullOrEmpty(storeVisits)) {
			paint.setStrokeWidth(strokeWidth);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);

			String loadingText = "loading...";
			float textWidth = paint.measureText(loadingText);
			canvas.drawText(loadingText, (width / 2 - textWidth / 2), height / 2, paint);
		} else {
			drawChart(canvas);
		}
	}

	/**
	 * Returns true for every event, so this view keeps the whole gesture. Except for the move that
	 * decides a vertical swipe, each event clears useIndex, records the position and redraws, so
	 * the next draw selects the column nearest the finger.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// touchMode 为 0 表示尚未判断滑动方向
			downPoint.x = x;
			downPoint.y = y;
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 0) {
				// 左右来回滑动就是改变点击从而换竖线
				if (Math.abs(x - downPoint.x) > Math.abs(y - downPoint.y)) {
					touchMode = 1;
				} else {
					// 上下滑动不改变选中项
					touchMode = 2;
					return true;
				}
			}
			break;
		}

		useIndex = false;
		touchPoint.x = x;
		touchPoint.y = y;

		invalidate();

		return true;
	}

}
