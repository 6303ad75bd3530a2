/*
 * Renders a string as a horizontal row of image views inside a LinearLayout, with one scaled image
 * per character and an optional fixed leading image. Each character is matched against charList,
 * and its position there selects both its image in drawableList and its source width in
 * inputViewWidthList. setText fits as many characters as viewWidth allows. It reuses existing
 * child views, creates any that are missing and hides any surplus ones.
 */
package ralrizo.tytlib.view;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ralrizo.tytlib.activity.TYTLibActivity;
import ralrizo.tytlib.model.TYTLibTextModel;
import ralrizo.tytlib.utils.TYTLibContants;

//설명 : 텍스트 뷰 모델
public class TYTLibTextView implements TYTLibContants{
	
	private int[] drawableList;			//글자에 해당하는 뷰 테이블
	private int charHeight;				//글자의 높이
	private LinearLayout layoutView;	//레이아웃
	private ArrayList<TYTLibTextModel> charListView;	//글자 리스트
	private int viewWidth;				//텍스트 뷰 넓이
	private TYTLibTextModel drawableFirst = null;	//기본적으로 보여줄 이미지
	private int drawableScale;			//기본 보여줄 이미지 크기
	private int textLength;				//글자길이
	private int color;					//색상
	private int inputTextHeight;		//텍스트 높이
	private int[] inputViewWidthList;	//텍스트 넓이 리스트
	private char[] charList;	//텍스트 리스트
	
	private TYTLibActivity activity;		//액티비티
	public TYTLibTextView(TYTLibActivity activity, int[] list, int textHeight, int viewWidth,
			int inputTextHeight, int[] inputViewWidthList, char[] charList) {
		//기본 초기화
		this.activity = activity;
		drawableList = list;
		charHeight = textHeight;
		this.viewWidth = viewWidth;
		layoutView = new LinearLayout(activity);
		charListView = new ArrayList<TYTLibTextModel>();
		color = Color.WHITE;
		this.inputTextHeight = inputTextHeight;
		this.inputViewWidthList = inputViewWidthList;
		this.charList = charList;
	}
	
	public void setColorFilter(int color){
		//색상을 설정하는 함수
		this.color = color;
	}
	
	public LinearLayout getLayout(){
		//레이아웃을 가져오는 함수
		return this.layoutView;
	}
	
	public void setText(String text) {		
		// The leading image's width is counted first, so characters only get the remaining room;
		// drawableScale stays zero until addDrawableFirst runs.
		int sumLength = drawableScale;
		ArrayList<Integer> index = new ArrayList<Integer>();
		//배열에 들어갈 수 있는 인수 저장
		if(drawableFirst != null)
			index.add(0);
		/*
		 * 들어갈 수 있는 인수를 계산하여 배열에 저장  
		 */
		for (int i = 0; i < text.length(); i++) {
			index.add(getCharIndex(text.charAt(i)));
			// Widths scale from inputTextHeight to charHeight with integer division, e.g. source
			// width 10, charHeight 40 and inputTextHeight 20 give 10*40/20 = 20 pixels.
			sumLength += inputViewWidthList[index.get(index.size() - 1)] * charHeight / inputTextHeight;
			// The overflowing character is dropped and the rest of the text is ignored, so the row
			// never exceeds viewWidth.
			if(viewWidth < sumLength){
				if(index.size() > 0)
					index.remove(index.size()-1);
				break;
			}
		}
		//각각 길이를 맞춤.
		if(index.size() < textLength){
			// Surplus children are hidden rather than removed, so a later, longer text can reuse
			// them.
			for(int i = index.size() ; i < layoutView.getChildCount() ; i++)
				layoutView.getChildAt(i).setVisibility(View.GONE);
			
		}else{
			// New models start at the current child count, which keeps charListView and the
			// layout's children aligned by position.
			for(int i = layoutView.getChildCount() ; i < index.size() ; i++){
				TYTLibTextModel textInfo = new TYTLibTextModel(activity);
				charListView.add(textInfo);
				layoutView.addView(textInfo.getCharView());
			}
		}
		//보여주기
		int startIndex = 0;
		if(drawableFirst != null)
			startIndex = 1;
		// Slot 0 is skipped when a leading image exists, because addDrawableFirst binds its data.
		for (int i = startIndex; i < index.size(); i++) {
			layoutView.getChildAt(i).setVisibility(View.VISIBLE);
			int width = inputViewWidthList[index.get(i)] * charHeight / inputTextHeight;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, charHeight);
			charListView.get(i).setData(drawableList[index.get(i)], params, color);
		}
		// Lets the next call decide whether to hide views or add them.
		textLength = index.size();
	}
	
	public void addDrawableFirst(int index, int width){
		//기본 이미지 지정하는 함수
		drawableScale = charHeight*width/inputTextHeight;
		if(drawableFirst == null){
			drawableFirst = new TYTLibTextModel(activity);
			// The leading view is inserted at position 0 of both lists only once; later calls just
			// resize and rebind it.
			charListView.add(0, drawableFirst);
			layoutView.addView(drawableFirst.getCharView(), 0);
			textLength++;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(drawableScale, charHeight);
		// Unlike setText, this passes the given index straight to setData instead of looking it up
		// in drawableList.
		drawableFirst.setData(index, params, color);
	}

	private int getCharIndex(char ch) {
		//해당 인덱스를 찾아내는 함수
		int result = drawableList.length - 1;
		for (int i = 0; i < charList.length; i++) {
			if(ch == charList[i])
				return i;
		}
		return result;
	}
}
