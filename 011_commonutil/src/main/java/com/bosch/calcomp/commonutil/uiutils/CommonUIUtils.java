package com.bosch.calcomp.commonutil.uiutils;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * This is util class for UI elements.
 *
 */
public class CommonUIUtils {
	/**
	 * <h1>Returns Composite Object</h1>
	 * 
	 * <br>
	 * This helps to get the Composite Object using GridLayout and GridData
	 * 
	 * @param parentComposite
	 * @param gdLayout
	 * @param gdData
	 * 
	 * @return
	 */
	public static Composite getComposite(final Composite parentComposite, final GridLayout gdLayout,
			final GridData gdData) {
		// The caller's layout and layout data are attached as given. A GridData instance should
		// not be shared between controls.
		Composite newComposite = new Composite(parentComposite, SWT.NONE);
		newComposite.setLayout(gdLayout);
		newComposite.setLayoutData(gdData);
		return newComposite;
	}

	/**
	 * <h1>Returns Group Object</h1>
	 * 
	 * <br>
	 * This helps to get the Group Object with input parameters
	 * 
	 * @param parentComposite
	 * @param title
	 * @param gdLayout
	 * @param gdData
	 * 
	 * @return
	 */
	public static Group getGroup(final Composite parentComposite, final String title, final GridLayout gdLayout,
			final GridData gdData) {
		Group newGroup = new Group(parentComposite, SWT.NONE);
		newGroup.setText(title);
		newGroup.setLayout(gdLayout);
		newGroup.setLayoutData(gdData);
		return newGroup;
	}

	/**
	 * For creating button.
	 * 
	 * <br>
	 * This helps to create all kinds of buttons.
	 * 
	 * @param composite
	 * @param swtStyle
	 * @param text
	 * @param toolTipTxt
	 * @param enabled
	 * @param image
	 * @param gridData
	 * 
	 * @return
	 */
	public static Button createButton(final Composite composite, final int swtStyle, final String text,
			final String toolTipTxt, final boolean enabled, final String image, final GridData gridData) {
		// Every call uses the shared system hand cursor.
		final Cursor handCursor = composite.getDisplay().getSystemCursor(SWT.CURSOR_HAND);		
		Button reqBtn = new Button(composite, swtStyle);
		// A null tooltip, text, image or grid data is skipped, and the SWT default stays.
		if (toolTipTxt != null) {
			reqBtn.setToolTipText(toolTipTxt);
		}
		if (text != null) {
			reqBtn.setText(text);
		}
		reqBtn.setEnabled(enabled);
		reqBtn.setCursor(handCursor);		
		if (image != null) {
			// The name is resolved under the plugin icons path, and each call creates a new Image.
			final Image btnImage = getImageDescriptor(image).createImage();
			reqBtn.setImage(btnImage);
			reqBtn.addDisposeListener(e -> btnImage.dispose());
		}
		if (gridData != null) {
			reqBtn.setLayoutData(gridData);
		}
		return reqBtn;
	}

	/**
	 * 
	 * For creating Clabel.
	 * 
	 * <br>
	 * This Helps to create Clabel instance using image descriptor
	 * 
	 * @param composite
	 * @param swtStyle
	 * @param text
	 * @param toolTipTxt
	 * @param enabled
	 * @param image
	 * @param gridData
	 * @return
	 */
	public static CLabel createCLabel(final Composite composite, final int swtStyle, final String text,
			final String toolTipTxt, final boolean enabled, final String image, final GridData gridData) {
		// Null handling is the same as in createButton, but no hand cursor is set.
		CLabel reqLbl = new CLabel(composite, swtStyle);
		if (toolTipTxt != null) {
			reqLbl.setToolTipText(toolTipTxt);
		}
		if (text != null) {
			reqLbl.setText(text);
		}
		reqLbl.setEnabled(enabled);
		if (image != null) {
			final Image lblImage = getImageDescriptor(image).createImage();
			reqLbl.setImage(lblImage);
			reqLbl.addDisposeListener(e -> lblImage.dispose());
		}
		if (gridData != null) {
			reqLbl.setLayoutData(gridData);
		}
		return reqLbl;
	}

	/**
	 * 
	 * For Creating Text Box
	 * 
	 * <br>
	 * This Helps to create a text box using customized inputs.
	 * 
	 * @param composite
	 * @param textBoxStyle
	 * @param gwdTextBoxNew
	 * @param textBoxEditable
	 * @param textBoxEnabled
	 * @return
	 */
	public static Text createText(final Composite composite, final int textBoxStyle, final GridData gwdTextBoxNew,
			final boolean textBoxEditable, final boolean textBoxEnabled) {
		Text newTextBox = new Text(composite, textBoxStyle);
		newTextBox.setLayoutData(gwdTextBoxNew);
		newTextBox.setEditable(textBoxEditable);
		newTextBox.setEnabled(textBoxEnabled);
		// The background is always system white, even for read-only or disabled boxes.
		newTextBox.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		return newTextBox;
	}

	/**
	 * 
	 * 
	 * For Creating Drop Down
	 * 
	 * <br>
	 * This Helps to create a drop down using customized inputs.
	 * 
	 * @param composite
	 * @param dropdownStyle
	 * @param gwdCheckinDropdown
	 * @param checkinDropdownEnabled
	 * @return
	 */
	public static Combo createDropdown(final Composite composite, final int dropdownStyle,
			final GridData gwdCheckinDropdown, final boolean checkinDropdownEnabled) {
		Combo labelListCombo = new Combo(composite, dropdownStyle);
		labelListCombo.setLayoutData(gwdCheckinDropdown);
		labelListCombo.setEnabled(checkinDropdownEnabled);
		return labelListCombo;
	}

	/**
	 * 
	 * To get the Image descriptor.
	 * 
	 * <br>
	 * This Helps to get the Image descriptor using plugin.
	 * 
	 * @param urlName
	 * @return
	 */
	public static ImageDescriptor getImageDescriptor(String urlName) {
		URL url;
		try {
			// The name is appended unencoded to a fixed platform:/plugin icons URL.
			url = new URL("platform:/plugin/com.bosch.ssd.ComplianceRulesReview/icons/" + urlName);
			return ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
}
