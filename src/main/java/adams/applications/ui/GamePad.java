/*
 * Groups up to two directional controllers and any number of buttons into one touch surface. A
 * press inside the pad's container goes to each child that passes checkComponentActivity. A
 * release goes, by pointer id, to every child. Null controllers are skipped throughout, so a pad
 * may have one side or none.
 */
package adams.applications.ui;

import adams.applications.graphics.Theme;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class GamePad extends UserInterface {
	private DirectionalController directionalControllerLeft, directionalControllerRight;
	private ArrayList<Button> buttons;
	
	public GamePad(Rect container, boolean active, DirectionalController leftController, DirectionalController rightController) {
		super(container, active);
		directionalControllerLeft  = leftController;
		directionalControllerRight = rightController;
		buttons = new ArrayList<Button>();
		// Set after super, so Theme.EMPTY replaces whatever theme the parent constructor chose;
		// draw uses it only for the pad's own frame.
		theme   = Theme.EMPTY;
	}
	public DirectionalController getLeftDirectionalController() {
		return directionalControllerLeft;
	}
	public DirectionalController getRightDirectionalController() {
		return directionalControllerRight;
	}
	public void add(Button button) {
		buttons.add(button);
	}
	@Override
	protected boolean checkComponentActivity(UIComponent component) {
		if(directionalControllerLeft != null && directionalControllerLeft != component && 
				 directionalControllerLeft.isActive() && directionalControllerLeft.getPointerID() < 0) 
			return false;
		if(directionalControllerRight != null && directionalControllerRight != component && 
				 directionalControllerRight.isActive() && directionalControllerRight.getPointerID() < 0)
			return false;
		for(Button button : buttons) {
			if(button != component && button.isActive() && button.getPointerID() < 0)
				return false;
		}
		return true;
	}
	@Override
	public boolean hasActiveComponents() {
		if(directionalControllerLeft != null && (directionalControllerLeft.isActive() || directionalControllerLeft.getPointerID() > -1))
			return true;
		if(directionalControllerRight != null && (directionalControllerRight.isActive() || directionalControllerRight.getPointerID() > -1))
			return true;
		for(Button button : buttons)
			if(button != null && (button.isActive() || button.getPointerID() > -1))
				return true;
		return false;
	}
	@Override
	public void onPress(int x, int y, int p) {
		if(isActive() && isWithin(x, y)) {
			if(directionalControllerLeft != null && checkComponentActivity(directionalControllerLeft))
				directionalControllerLeft.use(x, y, p);
			if(directionalControllerRight != null && checkComponentActivity(directionalControllerRight))
				directionalControllerRight.use(x, y, p);
			for(Button button : buttons)
				if(checkComponentActivity(button)) button.use(x, y, p);
		}
	}
	@Override
	public void onRelease(int x, int y, int p) {
		if(isActive()) {
			if(directionalControllerLeft != null)
				directionalControllerLeft.deactivate(p);
			if(directionalControllerRight != null)
				directionalControllerRight.deactivate(p);
			for(Button button : buttons) {
				button.deactivate(p);
			}
		}
	}
	@Override
	public void draw(Canvas canvas) {
		if(isActive()) {
			Paint border     = new Paint();
			Paint background = new Paint();
			border.setColor(theme.BORDER_COLOR_INACTIVE);
			background.setColor(theme.BACKGROUND_COLOR_INACTIVE);
			canvas.drawRect(container, border);
			canvas.drawRect(new Rect(container.left + theme.BORDER_WIDTH, container.top + theme.BORDER_WIDTH,
					container.right - theme.BORDER_WIDTH, container.bottom - theme.BORDER_WIDTH), background);
			if(directionalControllerLeft != null)
				directionalControllerLeft.draw(canvas);
			if(directionalControllerRight != null)
				directionalControllerRight.draw(canvas);
			for(Button button : buttons)
				button.draw(canvas);
		}
	}
}
