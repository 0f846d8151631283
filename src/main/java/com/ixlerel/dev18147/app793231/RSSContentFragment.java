/*
 * Shows one entry. newInstance() packs the title, url, content, date and the openLinkInApp choice
 * into arguments. onCreateView reads them back to fill the title and date, then either loads the
 * url or renders the content with the url as its base. The WebView is kept in a field so the
 * refresh menu item can reload it.
 */
package com.ixlerel.dev18147.app793231;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * One entry of the detail pager: its title, its date and its content, or its link opened in the
 * page.
 */
public class RSSContentFragment extends Fragment {

    private WebView webView;

    public static RSSContentFragment newInstance(String title, String url, String content, String pubdate,
                                                 boolean openLinkInApp) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        args.putString("content", content);
        args.putString("pubdate", pubdate);
        // Arguments survive the fragment being recreated, unlike fields set through a constructor.
        args.putBoolean("openLinkInApp", openLinkInApp);
        RSSContentFragment fragment = new RSSContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected never receives menu clicks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.rss_content, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(String.valueOf(args.getString("title"))));
        ((TextView) view.findViewById(R.id.date)).setText(args.getString("pubdate"));
        webView = (WebView) view.findViewById(R.id.webview);
        if (args.getBoolean("openLinkInApp")) {
            // Links followed in the page stay in it.
            webView.setWebViewClient(new WebViewClient());
            // With openLinkInApp the entry's link is loaded itself, and the stored content is not
            // used.
            webView.loadUrl(args.getString("url"));
        } else {
            // The url serves as the base, so relative links and images in the content resolve
            // against the entry's page.
            webView.loadDataWithBaseURL(args.getString("url"), args.getString("content"), "text/html", "utf-8", null);
        }
        return view;
    }

    /**
     * Only the page shown is offered the menu (the pager hides the others' menus).
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            // webView is set in onCreateView, so this relies on the view having been created.
            webView.reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
