/*
 * Lists open-source license entries, one row per entry showing name, link and license text.
 * getView reuses recycled rows through a LicenseRowHolder stored as the row's tag. It reads each
 * license body from an asset file named by the entry and renders it as HTML.
 */
package de.evtetra.workflow.options;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solidmedia.R;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LicenseListAdapter extends ArrayAdapter<LicenseEntry>
{
	private final Activity				activity;
	private final ArrayList<LicenseEntry>	licenses;

	public LicenseListAdapter(Activity activity, ArrayList<LicenseEntry> licenses)
	{
		super(activity, R.layout.license_row, licenses);
		this.activity = activity;
		this.licenses = licenses;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled row already carries its holder in its tag, so inflation and view lookup
		// happen only for new rows.
		View rowView = view;
		if (rowView == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.license_row, parent, false);
			LicenseRowHolder holder = new LicenseRowHolder();
			holder.nameView = (TextView) rowView.findViewById(R.id.libNameTV);
			holder.linkView = (TextView) rowView.findViewById(R.id.libLinkTV);
			holder.licenseView = (TextView) rowView.findViewById(R.id.libLicenseTV);
			rowView.setTag(holder);
		}

		LicenseRowHolder holder = (LicenseRowHolder) rowView.getTag();
		holder.nameView.setText(licenses.get(position).getName());
		holder.linkView.setText(licenses.get(position).getLink());
		// The asset file is read again each time the row is bound; nothing is cached between
		// calls.
		holder.licenseView.setText(Html.fromHtml(readAssetText(licenses.get(position).getLicense())));
		return rowView;
	}

	/**
	 * Returns the whole asset as one string. On an open or read error it logs and returns whatever
	 * was read so far, which may be empty.
	 */
	private String readAssetText(String fileName)
	{
		StringBuilder buf = new StringBuilder();
		try
		{
			InputStream stream = activity.getAssets().open(fileName);
			BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String str;
			while ((str = in.readLine()) != null)
			{
				// readLine strips line terminators, so lines are joined with no separator; any
				// layout must come from the HTML markup.
				buf.append(str);
			}
			in.close();
		}
		catch (IOException ex)
		{
			Log.e(LicenseListAdapter.class.getSimpleName(), ex.getMessage(), ex);
		}
		return buf.toString();
	}
}
