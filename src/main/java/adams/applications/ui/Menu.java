/*
 * Holds a list of components and routes presses inside its container to them. On release it passes
 * the pointer id to every component. It draws a framed background, then each component in
 * insertion order.
 */
package adams.applications.ui;

import adams.applications.graphics.Theme;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class Menu extends UserInterface {
	protected ArrayList<UIComponent> components = new ArrayList<UIComponent>();
	
	public Menu(Rect container, Theme theme, boolean active) {
		super(container, theme, active);
	}
	public Menu(Rect container, boolean active) {
		super(container, active);
	}
	public void add(UIComponent component) {
		components.add(component);
	}
	@Override
	protected boolean checkComponentActivity(UIComponent component) {
		for(UIComponent c : components) 
			if(c != component && c.isActive() && c.getPointerID() > -1) 
				return false;
		return true;
	}
	@Override
	public boolean hasActiveComponents() {
		for(UIComponent c : components)
			if(c.isActive() && c.getPointerID() > -1) 
				return true;
		return false;
	}
	@Override
	public void onPress(int x, int y, int p) {
		if(isActive() && isWithin(x, y)) {
			for(UIComponent c : components)
				if(checkComponentActivity(c)) c.use(x, y, p);
		}
	}
	@Override
	public void onRelease(int x, int y, int p) {
		if(isActive()) {
			for(UIComponent button : components)
				button.deactivate(p);
		}
	}
	@Override
	public void draw(Canvas canvas) {
		if(isActive()) {
			Paint border = new Paint(), background = new Paint();
			border.setColor(theme.BORDER_COLOR_INACTIVE);
			background.setColor(theme.BACKGROUND_COLOR_INACTIVE);
			canvas.drawRect(container, border);
			canvas.drawRect(new Rect(container.left + theme.BORDER_WIDTH, container.top + theme.BORDER_WIDTH,
					container.right - theme.BORDER_WIDTH, container.bottom - theme.BORDER_WIDTH), background);
			for(UIComponent component: components) 
				component.draw(canvas);
		}
	}

}
