package com.bosch.calcomp.commonutil.uiutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.Test;

public class CommonUIUtilsTest {

	/**
	 * Lays out a small window; needs an X display (e.g. Xvfb) and is skipped without one.
	 */
	@Test
	public void laysOutSmallWindow() {
		String x11 = System.getenv("DISPLAY");
		Assume.assumeTrue("no DISPLAY, SWT test skipped", x11 != null && !x11.isEmpty());
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(GridLayoutUtil.getGridLayout(2, false));
			Group group = CommonUIUtils.getGroup(shell, "Label", GridLayoutUtil.getGridLayout(2, false),
					GridDataUtil.getGridDataHFillSpan(2, 1));
			CLabel name = CommonUIUtils.createCLabel(group, SWT.NONE, "Name", "label name", true, null,
					GridDataUtil.getGridDataHAlignLeftVNone());
			Text value = CommonUIUtils.createText(group, SWT.BORDER, GridDataUtil.getGridDataHFill(), false, true);
			Composite left = CommonUIUtils.getComposite(shell, GridLayoutUtil.getGridLayout(1, false),
					GridDataUtil.getGridDataHFillGrabTrueSpan(1, 1));
			Combo combo = CommonUIUtils.createDropdown(left, SWT.READ_ONLY, GridDataUtil.getGridDataVCenter(), false);
			Button run = CommonUIUtils.createButton(shell, SWT.PUSH, "Run", "start", true, null,
					GridDataUtil.getGridDataHAlignRightVAlignBottom());
			shell.setSize(400, 300);
			shell.layout(true, true);

			Rectangle area = shell.getClientArea();
			// the group spans both columns; the button sits bottom right
			assertEquals(area.width - 10, group.getBounds().width);
			Rectangle button = run.getBounds();
			assertEquals(area.width - 5, button.x + button.width);
			assertEquals(area.height - 5, button.y + button.height);
			// the text box fills the rest of the group row
			assertEquals(group.getClientArea().width - 5, value.getBounds().x + value.getBounds().width);
			// the composite grabs and fills down to the bottom margin below the group
			Rectangle composite = left.getBounds();
			assertEquals(group.getBounds().y + group.getBounds().height + 5, composite.y);
			assertEquals(area.height - 5, composite.y + composite.height);

			assertEquals("Name", name.getText());
			assertEquals("start", run.getToolTipText());
			assertFalse(value.getEditable());
			assertEquals(display.getSystemColor(SWT.COLOR_WHITE), value.getBackground());
			assertFalse(combo.getEnabled());
			assertTrue(run.getEnabled());
		} finally {
			shell.dispose();
			display.dispose();
		}
	}

	/**
	 * The platform:/plugin URL only resolves inside a running Eclipse, elsewhere there is no image.
	 */
	@Test
	public void noImageDescriptorOutsideEclipse() {
		assertNull(CommonUIUtils.getImageDescriptor("run.png"));
	}
}
