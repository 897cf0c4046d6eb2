/*
 * Renders a line chart of daily income with one selectable point. setData stores the series, finds
 * its range and selects the last day; onDraw then recomputes every point's screen position from
 * the current view size and draws the grid, the line, the first and last dates, and the selected
 * point with a marker, its date and a shaded area from that point to the end. followLatest decides
 * whether the selection follows selectedIndex or the x of the latest touch: setData and
 * setSelectedIndex turn it on, and touch events turn it off. After each draw that finds a point,
 * the listener receives the selected index.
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
import com.mivaro.mobile.microshop.entity.MySalesByDay;
import com.mivaro.mobile.util.DateUtil;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SingleLineChart extends View{
	
	private boolean followLatest = true; // 为 true 时按 selectedIndex 选中数据点，否则选中离触碰点最近的数据点
	
	private Paint paint = null;
	private Context context;
	//画布的宽和高
	private int viewWidth = 0;
	private int viewHeight = 0;
	//放所有数据的容量
	private List<MySalesByDay> salesData = null;
	//存放在图坐标数据
	private List<ChartPoint> chartPoints = null;
	//触碰点
	private PointF touchPoint = new PointF();
	//图距左边的距离
	private int paddingLeft = 34;
	//图距底部的距离
	private int paddingBottom = 100;
	//图距顶部的距离
	private int paddingTop= 54;
	//历史收入数据项中的最大值
	private double maxIncome = 0;
	//历史收入数据项中的最小值
	private double minIncome = 0;
	//文字大小
	private int textSize = 22;
	//监听点的半径
	private int pointRadius = 8;
	//数据项中的类别数
	private int pointCount = 10;
	//线宽
	private int lineWidth = 2;
	//选择项
	private int selectedIndex = -1;
	//画布背景颜色
	private int backgroundColor = Color.parseColor("#212933");
	//刻度线颜色
	private int axisColor = Color.parseColor("#808080");
	//辅助线颜色
	private int gridColor = Color.parseColor("#323e4d");
	//水滴颜色
	private int markerColor = Color.parseColor("#50b255");
	//线的颜色
	private int lineColor = Color.parseColor("#ffaa00");
	
	//按下时的监听点
	private PointF downPoint = new PointF();
    /**
     * Set to 0 on a press, then by the first move to 1 for a mostly horizontal drag or 2 for a
     * mostly vertical one.
     */
    private int touchMode;
    private ChartSelectionListener listener;
    /**
     * Loaded once in the constructor and reused for every marker.
     */
    private Bitmap markerBitmap;
    
    static final int[] digitLimits = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};
	
	public SingleLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		markerBitmap = loadMarkerBitmap();
		paint.setAntiAlias(true);
		salesData = new ArrayList<MySalesByDay>();
		chartPoints = new ArrayList<ChartPoint>();
	}
	
	/**
	 * @Function 绘制选中的区域
	 */
	private void drawAreaFrom(Canvas canvas, int startIndex){
		// Fills the polygon under the line from startIndex to the last point. This y equals
		// viewHeight minus the grid spacing, 2 px below the drawn axis line.
		int bottomAxisY = viewHeight - (viewHeight / 7); // 底部坐标轴的y坐标
		Path path = new Path();
		path.reset();
		int size = chartPoints.size();
		for (int i = startIndex; i < size; i++){
			// The shape starts on the axis below the first point when its income is positive,
			// otherwise at the point itself. After the last point it drops back to the axis under
			// the same test, and close() joins the end to the start, so the fill lies between the
			// line and the axis.
			if (startIndex == i){
            	if(salesData.get(i).getIncome() > 0.0){
	            	path.moveTo(chartPoints.get(i).x, bottomAxisY);
	            	path.lineTo(chartPoints.get(i).x, chartPoints.get(i).y);
            	}else{
            		path.moveTo(chartPoints.get(i).x, chartPoints.get(i).y);
            	}
            }else{
            	if(i == size - 1 && salesData.get(size - 1).getIncome() > 0.0){
	            	ChartPoint lastPoint = chartPoints.get(size - 1);
	            	path.lineTo(chartPoints.get(i).x, chartPoints.get(i).y);
	            	path.lineTo(lastPoint.x, bottomAxisY);
            	}else{
            		path.lineTo(chartPoints.get(i).x, chartPoints.get(i).y);
            	}
            }
		}
		path.close();
		paint.setColor(0x6634de71);
		paint.setStyle(Paint.Style.FILL);
		// setAlpha replaces the alpha byte of the colour just set, so the fill is drawn at 0x26
		// opacity.
		paint.setAlpha(0x26);
		canvas.drawPath(path, paint);
	}

    /**
     * @Function 加载水滴图片
     */
	private Bitmap loadMarkerBitmap() {
		// Returns null for any drawable that is not bitmap-backed; drawMarker needs a non-null
		// result.
		Drawable drawable = context.getResources().getDrawable(R.drawable.home_sjtj_fwl_slider_nor);
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			return bd.getBitmap();
		} else {
			return null;
		}
	}
	
	public int getTouchMode(){
		return touchMode;
	}
	
	/**
	 * Selects a point by index and makes the next draw use it instead of the touch position;
	 * drawChart reads chartPoints at this index, so it must be below the number of points.
	 */
	public void setSelectedIndex(int index){
		followLatest = true;
		selectedIndex = index;
		invalidate();
	}

	/**
	 * @Function  绘制折线图
	 */
	public void drawChart(Canvas canvas) {
		int pointSpaceX = 0;
		try{
			// Spreads pointCount points across the width minus both paddings; a width of 720 with
			// 7 points gives (720 - 68) / 6 = 108 px. With a single point the divisor is 0, the
			// ArithmeticException is logged and every point gets the same x.
			pointSpaceX = (viewWidth - (paddingLeft * 2)) / (pointCount - 1);
		}catch(Exception ex){
			Logger.error("WD", "异常", ex);
		}
		int horizontalGridSpace = viewHeight / 7;  //横向网格间距
		// Points are rebuilt from scratch on each draw, so their positions always follow the
		// current size.
		chartPoints.clear();
		// A flat series, where max equals min, divides by 1 instead of 0, which puts every point
		// on the bottom axis. Otherwise, with height 700, grid spacing 100 and a range of 0 to
		// 200, pixpY is (700 - 154) / 200 = 2.73, an income of 200 lands at y = 700 - 546 - 100 -
		// 2 = 52, and 0 lands on the axis at 598.
		double pixpY = 0.0;  //每一单位代表的pixel
		// 获取（数值的）单位像素值 
		if (maxIncome == minIncome ) {
			pixpY = (viewHeight - paddingBottom  - paddingTop) / (maxIncome - minIncome + 1.0);
		} else {
			pixpY = (viewHeight - paddingBottom  - paddingTop) / (maxIncome - minIncome );
		}
		Path touchPointPath = new Path();
		touchPointPath.reset();
		// 设置折线的坐标点 
		for (int i = 0; i < pointCount; i++) {
			// 获取 X 值 
			int pX = paddingLeft + (i * pointSpaceX) + 6;
			// 获取 Y 值  
			if (i < salesData.size()) {
				// Points stop at the smaller of pointCount and the data size; the first point
				// starts the path and each later one extends it.
				MySalesByDay sales = salesData.get(i);
				double pY = viewHeight - (sales.getIncome() - minIncome) * pixpY - horizontalGridSpace - 2;
				ChartPoint chartPoint = new ChartPoint(pX, (int) pY);
				chartPoints.add(chartPoint);
				if(i == 0) touchPointPath.moveTo(chartPoint.x, chartPoint.y);
				else touchPointPath.lineTo(chartPoint.x, chartPoint.y);
			} else {
				break;
			}
		}
		// 绘制辅助线
		paint.setColor(gridColor);
		// Grid lines use a quarter of the line width, and 2 / 4 is 0 in integer math, which Paint
		// draws as a hairline. The six horizontal lines sit at each seventh of the height, from
		// 1/7 to 6/7.
		paint.setStrokeWidth(lineWidth / 4);
			/*grid for horizontal*/
		for(int i=1; i<7; i++){
			canvas.drawLine(0, i*horizontalGridSpace, viewWidth, i*horizontalGridSpace, paint);
		}
		// Eleven vertical lines at tenths of the width, running from the top grid line to 5 px
		// above the bottom one.
		for(int i=0; i <= 10 ; i++){
			canvas.drawLine((viewWidth / 10) * i, horizontalGridSpace, (viewWidth / 10) * i, viewHeight - horizontalGridSpace - 5, paint);
		}
		/*折线图*/
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(lineWidth * 2);
		paint.setColor(lineColor);
		canvas.drawPath(touchPointPath, paint);
		
		/*底部的线*/
		paint.setStrokeWidth(lineWidth);
		paint.setColor(axisColor);
		// The axis sits 2 px above the bottom grid line, the same offset used for points at the
		// minimum income.
		canvas.drawLine(0, viewHeight - horizontalGridSpace - 2, viewWidth, viewHeight - horizontalGridSpace - 2, paint);
		
		/*底部的时间标记*/
		paint.setStrokeWidth(lineWidth / 2); 
		paint.setFakeBoldText(false); 
		paint.setColor(Color.WHITE); 
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		// Only the first and last dates are labelled, at x 10 and 70 px in from the right edge;
		// salesData must be non-empty here, which onDraw checks.
		canvas.drawText(DateUtil.formatDate(salesData.get(0).getDate()), 10, 
				viewHeight - horizontalGridSpace + 25,  paint);	
		canvas.drawText(DateUtil.formatDate(salesData.get(salesData.size() - 1).getDate()), viewWidth - 70, 
				viewHeight - horizontalGridSpace + 25,  paint);	
		
		ChartPoint touchedPoint = null;
		// When nothing is selected yet or a touch has occurred, the point nearest the touch x is
		// picked and its index stored, so later draws with followLatest false keep tracking the
		// finger.
		if (-1 == selectedIndex || !followLatest){ // 自动选择距离监听点最近的数据点
			Object[] findedData = this.findClosestPoint(chartPoints);
			touchedPoint = (ChartPoint)findedData[0];
			selectedIndex = (Integer)findedData[1];
		}else{ // 指向 selectedIndex 对应的数据点
			touchedPoint = chartPoints.get(selectedIndex);
		}
		
		// The marker and shading are drawn before the dot, so the dot stays on top of them.
		if (null != touchedPoint){
			if(selectedIndex >= 0){
				drawMarker(canvas, touchedPoint, pointSpaceX, 
						DateUtil.formatDate(salesData.get(selectedIndex).getDate()));
				// 绘制阴影
				drawAreaFrom(canvas, selectedIndex);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(lineColor);
			canvas.drawCircle(touchedPoint.x, touchedPoint.y, pointRadius, paint);
			paint.setColor(Color.WHITE);
			// 记录当前选中监听点的结构数据
			if(null != listener){
				listener.onPointSelected(selectedIndex); 
			}
		}
	}
	
	/**
	 * The vertical guide runs from 20 px above the top grid line to 40 px above the bottom one.
	 * The marker image is centred on the point's x just below the bottom grid line, and the date
	 * text has its baseline at the view's bottom edge, shifted 28 px left.
	 */
	public void drawMarker(Canvas canvas, ChartPoint point, 
			int pointSpaceX, String msg){
		int horizontalGridSpace = viewHeight / 7;
		int markerTop = horizontalGridSpace ;
		paint.setColor(markerColor);
		paint.setStrokeWidth(lineWidth);
		canvas.drawLine(point.x,  markerTop-20, point.x,  viewHeight - 
				horizontalGridSpace - 40, paint);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		Rect src = new Rect(0, 0, markerBitmap.getWidth(), markerBitmap.getHeight());
		//水滴标记的原始
		Rect dest = new Rect(point.x - markerBitmap.getWidth() / 2, 
				viewHeight - horizontalGridSpace, point.x + markerBitmap.getWidth() / 2, 
				viewHeight - horizontalGridSpace + markerBitmap.getHeight());
		canvas.drawBitmap(markerBitmap, src, dest, paint);
		paint.setColor(Color.WHITE);	
		paint.setTextSize(textSize);  
		paint.setStyle(Paint.Style.FILL);
		paint.setFakeBoldText(true);
		canvas.drawText(msg, point.x - 28, viewHeight, paint);
	}
	
	public void setListener(ChartSelectionListener listener){
		this.listener = listener;
	}
	
	/**
	 * @Function 设置数据
	 */
	public void setData(List<MySalesByDay> data){
		// Null or empty input is ignored and the previous series stays on screen. pointCount
		// follows the data size, and the last day becomes the selection.
		if(data == null || data.isEmpty()) return;
		followLatest = true; // 按 selectedIndex 选中数据点
		salesData = data;
		pointCount = salesData.size();   // 点的个数等于数据的个数
		List<MySalesByDay> dataList = new ArrayList<MySalesByDay>();
		dataList.addAll(salesData);
		double[] range = computeRange(dataList);
		this.maxIncome = range[0];
		this.minIncome = range[1];
		// Old points are discarded; the next onDraw rebuilds them for the new data.
		chartPoints.clear();
		selectedIndex = data.size() - 1;
		invalidate();
	}
	
	/**
	 * @Function 获取数据中的最大值和最小值
	 */
	public double[] computeRange(List<MySalesByDay> data){
		// Starts from the int extremes so the first value replaces both; incomes 5, 12 and 3 give
		// {12, 3}. An empty list returns {Integer.MIN_VALUE, Integer.MAX_VALUE}.
		double[] ranges = new double[2];
		double minTotal = Integer.MAX_VALUE;
		double maxTotal = Integer.MIN_VALUE ;
		int size = data.size();
		for(int i = 0; i < size; i++){
			MySalesByDay msd = data.get(i);
			if(msd.getIncome() > maxTotal){
				maxTotal = msd.getIncome();
			}
			if(msd.getIncome() < minTotal){
				minTotal = msd.getIncome();
			}
		}
		ranges[0] = maxTotal;
		ranges[1] = minTotal;
		return ranges;
	}
	
	/**
	 * Compares only horizontal distance to the last touch, and because the test is strict, the
	 * earlier point wins a tie. Before any touch, touchPoint is (0, 0), so the leftmost point is
	 * chosen; an empty list gives a null point with index 0.
	 */
	public Object[] findClosestPoint(List<ChartPoint> points){
		ChartPoint point = null;
		float distance = Integer.MAX_VALUE;
		Integer index = 0;
		int size = points.size();
		for(int i = 0; i < size; i++){
			ChartPoint temp = points.get(i);
			float tempDis = Math.abs(touchPoint.x - temp.x);
			if(tempDis < distance){
				distance = tempDis;
				point = temp;
				index = i;
			}
		}
		Object[] results = new Object[2];
		results[0] = point;
		results[1] = index;
		return results;
	}
	
	/**
	 * 重写onDraw 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The size is read on every draw, so layout changes are picked up without extra hooks.
		viewWidth = getWidth();
		viewHeight = getHeight();
		canvas.drawColor(backgroundColor);
		// 画坐标线
		if(null == chartPoints || salesData.isEmpty()){
			paint.setStrokeWidth(lineWidth);  
			paint.setTextSize(textSize);  
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK); 
			String text = "loading...";
			canvas.drawText(text, viewWidth / 2 - paint.measureText(text) / 2, viewHeight / 2, paint);
		}else{
			drawChart(canvas);
		}
	}
	
	/**
	 * 触摸事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always consumes the event. The first move decides the drag direction; if it is mostly
		// vertical, that single event returns before the selection moves, but later moves fall
		// through and do update touchPoint. Every other event, including down and up, turns
		// followLatest off and moves the selection to the finger's x.
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = x;
			downPoint.y = y;
			touchMode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(touchMode == 0){
				if(Math.abs(x - downPoint.x) > Math.abs(y - downPoint.y)){
					touchMode = 1;
				}else{
					touchMode = 2;
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		followLatest = false;
		touchPoint.x = x;
    	touchPoint.y = y;
        invalidate();
    	return true;
	}
	
}
