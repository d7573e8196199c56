/* Stand-in for the org.ifmc.qms framework (not served by any registry): the report viewer, filling the JasperReports design and showing its pages in a shell. */
package org.ifmc.qms.report.ui.dialog;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.ifmc.qms.report.ui.views.ReportViewerModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Shows reports, each in a shell of its own. The one instance keeps the last report opened.
 */
public class MultipleReportDialog {

	/** The plug-in's root, i.e. the classpath root. */
	private static final String PLUGIN_ROOT = "platform:/plugin/com.eldano.jhaven.report/";

	private static MultipleReportDialog dialog;

	private ReportViewerModel reportModel;
	private JasperPrint jasperPrint;
	private Shell shell;

	/** @return the report dialog (the same one each time) */
	public static MultipleReportDialog getReportDialog() {
		if (dialog == null)
			dialog = new MultipleReportDialog();
		return dialog;
	}

	public void setReportModel(ReportViewerModel reportModel) {
		this.reportModel = reportModel;
	}

	/** @return the report last filled */
	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	/** @return the shell of the report last opened */
	public Shell getShell() {
		return shell;
	}

	/**
	 * Loads the compiled report the model names, fills it with the model's parameters and data source and
	 * shows its pages in a new shell; returns at once.
	 */
	public void open() throws JRException {
		String resource = reportModel.getCompleteReportName().replace(PLUGIN_ROOT, "");
		URL url = getClass().getClassLoader().getResource(resource);
		if (url == null)
			throw new JRException("Report not found: " + resource);
		JasperReport report = (JasperReport) JRLoader.loadObject(url);
		jasperPrint = JasperFillManager.fillReport(report, new HashMap<String, Object>(reportModel.getParameterMap()),
				reportModel.getJrDataSource());
		Image[] pages = new Image[jasperPrint.getPages().size()];
		for (int i = 0; i < pages.length; i++)
			pages[i] = toImage((BufferedImage) JasperPrintManager.printPageToImage(jasperPrint, i, 1f));

		shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
		shell.setText(reportModel.getPartName());
		shell.setLayout(new GridLayout(3, false));
		shell.addDisposeListener(e -> {
			for (Image page : pages)
				page.dispose();
		});
		ScrolledComposite scroll = new ScrolledComposite(shell, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		Label page = new Label(scroll, SWT.NONE);
		scroll.setContent(page);
		if (pages.length == 0)
			page.setText("The report has no pages.");
		else
			page.setImage(pages[0]);
		page.setSize(page.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		if (pages.length > 1) {
			Button previous = new Button(shell, SWT.PUSH);
			previous.setText("Previous");
			Label count = new Label(shell, SWT.CENTER);
			count.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			count.setText("Page 1 of " + pages.length);
			Button next = new Button(shell, SWT.PUSH);
			next.setText("Next");
			int[] index = { 0 };
			Listener turn = e -> {
				index[0] = Math.max(0, Math.min(pages.length - 1, index[0] + (e.widget == next ? 1 : -1)));
				page.setImage(pages[index[0]]);
				count.setText("Page " + (index[0] + 1) + " of " + pages.length);
			};
			previous.addListener(SWT.Selection, turn);
			next.addListener(SWT.Selection, turn);
		}
		shell.setSize(jasperPrint.getPageWidth() + 40, 700);
		shell.open();
	}

	/** @return the page image as an SWT image */
	private static Image toImage(BufferedImage image) {
		ImageData data = new ImageData(image.getWidth(), image.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[image.getWidth()];
		for (int y = 0; y < image.getHeight(); y++) {
			image.getRGB(0, y, row.length, 1, row, 0, row.length);
			data.setPixels(0, y, row.length, row, 0);
		}
		return new Image(Display.getDefault(), data);
	}
}
