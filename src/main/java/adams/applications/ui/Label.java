/*
 * Draws a text caption in a bordered box and can move that box beside the component it is tied to.
 * Construction links both ways: it stores the component and sets that component's label field to
 * this label. The align methods place the box and swap in a copy of the theme whose text alignment
 * matches the side. draw reads that alignment to anchor the text.
 */
package adams.applications.ui;

import adams.applications.graphics.Theme;
import adams.applications.tools.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

public class Label extends UIComponent {
	private String 			text;
	private UIComponent component;

	/**
	 * A null component leaves the label free-standing, and every align method then does nothing.
	 */
	public Label(Rect container, String text, UIComponent component) {
		super(container, Theme.DEFAULT_LABEL, false);
		this.text = text;
		this.component = component;
		if(component != null)
			component.label = this;
	}
	public Label(Rect container, String text, UIComponent component, Theme theme) {
		super(container, theme, false);
		this.text = text;
		this.component = component;
		if(component != null)
			component.label = this;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public UIComponent getComponent() {
		return component;
	}
	public void setComponent(UIComponent component) {
		this.component = component;
	}
	/**
	 * Empty body: a label ignores input.
	 */
	@Override
	public void use(int x, int y, int pointerIndex) {
		
	}
	/**
	 * Keeps the label's width and height, ends the box margin pixels left of the component and
	 * centres it vertically on it; e.g. component left 100, centerY 50, label 80 by 20, margin 10
	 * gives 10,40,90,60. An odd height loses one pixel because height/2 is integer division.
	 * Right-aligned text ends next to the component.
	 */
	public void alignLeftOfComponent(int margin) {
		if(component != null) {
			int width = container.width(), height = container.height();
			container = new Rect(component.container.left - width - margin, component.container.centerY() - height/2,
					  component.container.left - margin, component.container.centerY() + height/2);
			theme = new Theme(theme.BACKGROUND_COLOR_INACTIVE, theme.BACKGROUND_COLOR_ACTIVE,
					theme.BORDER_COLOR_INACTIVE, theme.BORDER_COLOR_ACTIVE, 
					theme.TEXT_COLOR_INACTIVE, theme.TEXT_COLOR_ACTIVE, 
					theme.BORDER_WIDTH, theme.ANTI_ALIAS, Align.RIGHT);
		}
	}
	/**
	 * Mirror of the left case: the box starts margin pixels right of the component, with
	 * left-aligned text.
	 */
	public void alignRightOfComponent(int margin) {
		if(component != null) {
			int width = container.width(), height = container.height();
			container = new Rect(component.container.right + margin, component.container.centerY() - height/2,
					  component.container.right + width + margin, component.container.centerY() + height/2);
			theme = new Theme(theme.BACKGROUND_COLOR_INACTIVE, theme.BACKGROUND_COLOR_ACTIVE,
					theme.BORDER_COLOR_INACTIVE, theme.BORDER_COLOR_ACTIVE, 
					theme.TEXT_COLOR_INACTIVE, theme.TEXT_COLOR_ACTIVE, 
					theme.BORDER_WIDTH, theme.ANTI_ALIAS, Align.LEFT);
		}
	}
	/**
	 * Centres the box horizontally over the component with its bottom margin pixels above the
	 * component's top; an odd width also shrinks by one pixel.
	 */
	public void alignAboveComponent(int margin) {
		if(component != null) {
			int width = container.width(), height = container.height();
			container = new Rect(component.container.centerX() - width/2, component.container.top - height - margin,
					  component.container.centerX() + width/2, component.container.top - margin);
			theme = new Theme(theme.BACKGROUND_COLOR_INACTIVE, theme.BACKGROUND_COLOR_ACTIVE,
					theme.BORDER_COLOR_INACTIVE, theme.BORDER_COLOR_ACTIVE, 
					theme.TEXT_COLOR_INACTIVE, theme.TEXT_COLOR_ACTIVE, 
					theme.BORDER_WIDTH, theme.ANTI_ALIAS, Align.CENTER);
		}
	}
	public void alignBelowComponent(int margin) {
		if(component != null) {
			int width = container.width(), height = container.height();
			container = new Rect(component.container.centerX() - width/2, component.container.bottom + margin,
					  component.container.centerX() + width/2, component.container.bottom + height + margin);
			theme = new Theme(theme.BACKGROUND_COLOR_INACTIVE, theme.BACKGROUND_COLOR_ACTIVE,
					theme.BORDER_COLOR_INACTIVE, theme.BORDER_COLOR_ACTIVE, 
					theme.TEXT_COLOR_INACTIVE, theme.TEXT_COLOR_ACTIVE, 
					theme.BORDER_WIDTH, theme.ANTI_ALIAS, Align.CENTER);
		}
	}
	/**
	 * Text size is half the box height, and the baseline sits a third of that below the centre,
	 * which roughly centres the glyphs; e.g. height 40 gives size 20 and baseline centerY + 6.67.
	 * The x anchor follows the alignment because Paint draws left text from x, right text ending
	 * at x, and centred text around x.
	 */
	@Override
	public void draw(Canvas canvas) {
		Paint background = new Paint(), border = new Paint(), textP = new Paint() ;
		background.setColor(theme.BACKGROUND_COLOR_INACTIVE);
		border.setColor(theme.BORDER_COLOR_INACTIVE);
		textP.setColor(theme.TEXT_COLOR_INACTIVE);
		textP.setAntiAlias(theme.ANTI_ALIAS);
		textP.setTextAlign(theme.TEXT_ALIGN);
		textP.setTextSize(container.height() / 2);
		int x = container.centerX();
		switch (textP.getTextAlign()) {
			case CENTER 	: x = container.centerX(); 	break;
			case LEFT 		: x = container.left; 		break;
			case RIGHT 		: x = container.right; 		break;
		}
		canvas.drawRect(container, border);
		canvas.drawRect(Utils.insetRect(container, theme.BORDER_WIDTH), background);
		canvas.drawText(text, x, container.centerY() + textP.getTextSize()/3F, textP);
	}
}
