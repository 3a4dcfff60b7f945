/*
 * Search panel view that drives the UI of a PDF text search. It receives the search callbacks,
 * stores per-page results in the shared SearchIndex.segments list and limits how often the result
 * UI is refreshed. onFinishInflate must run first: it looks up the child views, builds the result
 * adapter and wires the buttons. The search view's submit handler then records the query and
 * passes it to actionListener. Each callback updates state and focusedIndex and posts a task to
 * the view's message queue. onResultsPage also builds snippet entries from the page's text boxes
 * and inserts a SearchSegment in page order.
 */
package com.belvirix.flexcilnote.miveVia.belradex.search;

import app.backup.ScrollToPositionTask;

import app.cache.page.PageContentStore;
import app.cache.page.PageRegistry;

import app.document.SearchIndex;
import app.document.SearchSegment;
import app.document.TextBox;

import app.editor.text.EditTextSelectionManager;


import app.pdf.PdfDocumentModel;
import app.pdf.PdfiumManager;
import app.pdf.render.PdfSearchCallback;

import app.settings.ui.MultiActionClickListener;
import app.settings.ui.MultiActionClickListener2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.ViewActionRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.CustomSearchView;

import norrilor.PopupClickListener;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.search.PageSelectionListener;
import searchpanel.PasswordHelper;
import app.search.SearchContainerRefreshTask;
import app.search.SearchResultAdapter;
import app.search.SearchContainerNotifyTask;
import app.search.SearchContainerUpdateTask;
import app.search.SideContainerActions;

public final class SearchContainerLayout extends FrameLayout implements PdfSearchCallback, PageSelectionListener {

    public CustomSearchView searchView;
    public View resultContainer;
    public TextView resultTextView;
    public RecyclerView resultRecycler;

    public GridLayoutManager layoutManager;
    public SearchResultAdapter adapter;

    public SideContainerActions actionListener;

    /**
     * Holds a copy of the last submitted query or of the text given to setSearchText. This class
     * never sets it to null, since setSearchText maps null to an empty string.
     */
    public String searchText = "";

    /**
     * Current search phase. Each search callback overwrites it before posting its UI task.
     */
    public PasswordHelper state = PasswordHelper.NONE;
    /**
     * Page index of the most recently reported result page, or null once the search ends, fails or
     * is cancelled.
     */
    public Integer focusedIndex;

    /**
     * batchCount counts segments stored since the last posted refresh, and updatePeriodCount
     * counts every onResultsPage call. Together they decide when onResultsPage posts a refresh.
     */
    public int batchCount = 0;
    public int updatePeriodCount = 0;
    public int pendingCount = 0;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getMatchCount() {
        // Delegates to the shared SearchIndex, so the count covers every stored result rather than
        // anything held by this view.
        return SearchIndex.totalCount();
    }

    @Override
    public void clearSearch() {
        state = PasswordHelper.WAITING_ANALYSIS;
        post(new SearchContainerUpdateTask(this, 0));
    }

    @Override
    public void onSearchStarted(@NonNull PdfTextSearch textSearch, @NonNull String searchTerm) {
        // adapter stays null until onFinishInflate runs. Setting -1 clears the highlighted row for
        // the new search.
        if (adapter != null) {
            adapter.selectedIndex = -1;
        }

        state = PasswordHelper.SEARCHING;
        post(new SearchContainerUpdateTask(this, 1));
    }

    @Override
    public void onSearchError(@NonNull PdfTextSearch textSearch, @NonNull Error error) {
        state = PasswordHelper.FAILED;
        focusedIndex = null;
        post(new SearchContainerRefreshTask(this, 1));
    }

    @Override
    public void onSearchFinished(@NonNull PdfTextSearch textSearch, @NonNull String searchTerm) {
        state = PasswordHelper.CANCELED;
        focusedIndex = null;
        post(new SearchContainerNotifyTask(this, 0));
    }


    @Override
    public void onSearchCancelled() {
        state = PasswordHelper.SEARCH_FINISHED;
        focusedIndex = null;
        // Only batchCount is reset here; updatePeriodCount keeps its value into the next search.
        batchCount = 0;
        post(new SearchContainerNotifyTask(this, 1));
    }

    @Override
    public void onSearchResults(@NonNull PdfTextSearch textSearch, @NonNull String searchTerm, @NonNull List results) {
        // Only the state changes here; results are stored per page in onResultsPage.
        state = PasswordHelper.SEARCHING;
    }

    @Override
    public void onResultsPage(@NonNull String searchTerm, @NonNull List results, int pageIndex) {
        // 실시간으로 focusedIndex 갱신
        focusedIndex = pageIndex;
        // This is counted before any early return, so pages that produce no segment still add to
        // updatePeriodCount. The threshold itself is only checked after a segment is stored.
        updatePeriodCount++;
        refreshSearchUi();

        //highlight 정보를 포함한 searchResultGroupList 업데이트
        String documentKey = SearchIndex.pageList != null ? SearchIndex.pageList.getDocumentKey() : null;
        // Without a loaded document or a key for this page, nothing is stored and the counters
        // below are left unchanged.
        if (documentKey == null) return;
        PdfDocumentModel doc = SearchIndex.pageList;
        String pageKey = doc != null ? doc.getPageKey(pageIndex) : null;
        if (pageKey == null) return;

        // store may be null, in which case matches stays null and the segment is built from the
        // Pdfium results alone.
        PageContentStore store = PageRegistry.getPageItem(documentKey, pageKey);

        ArrayList<TextBox> matches = null;
        if (store != null) {
            matches = new ArrayList<>();
            // 페이지 내 모든 TextBox에서 검색어 포함 여부 확인
            for (Map.Entry<String, app.pagemodel.TextBox> entry : store.textboxes.read("searchTextBox").entrySet()) {
                app.pagemodel.TextBox textBox = entry.getValue();
                String body = textBox.getText();
                // The match ignores case, and indexOf below also gets ignoreCase true so that the
                // offsets agree.
                if (StringsKt.contains(body, searchTerm, true)) {
                    //highlight된 텍스트 및 검색어 앞뒤 컨텍스트 추출 로직
                    String text = textBox.getText();

                    // The window starts two chars before the first match, and its end is measured
                    // from start, not from the match. Example: text "hello world foo" with term
                    // "world" at 6 gives start 4 and end min(11, 15) = 11.
                    int start = Math.max(0, StringsKt.indexOf(text, searchTerm, 0, true) - 2);
                    int end = Math.min(start + searchTerm.length() + 2, text.length());

                    // 가능한 공백에 맞춰 스니펫 조정
                    int findWordCount = 0;
                    int newLineCount = 0;
                    // Walks left until the string start, more than 20 steps, or the second
                    // whitespace character. In the example start walks from 4 to 0 and stops at
                    // the string start.
                    while(start > 0) {
                        start -= 1;
                        findWordCount += 1;
                        if (findWordCount > 20) {
                            break;
                        }

                        // The bounds check gives null for an index outside the text, and a null
                        // counts as a non-whitespace step.
                        Character findWord = start < 0 || start > StringsKt.getLastIndex(text) ? null : text.charAt(start);
                        if (findWord != null && (findWord == '\n' || findWord == ' ' || findWord == '\t')) {
                            newLineCount += 1;
                            if (newLineCount > 1) {
                                break;
                            }
                        }
                    }
                    findWordCount = 0;
                    newLineCount = 0;
                    // Walks right for up to 30 steps or until the fourth whitespace character, and
                    // end may reach text.length(). In the example end goes from 11 to 15, so the
                    // snippet becomes the whole text.
                    while(end < text.length()) {
                        end += 1;
                        findWordCount += 1;
                        if (findWordCount > 30) {
                            break;
                        }

                        Character findWord = end < 0 || end > StringsKt.getLastIndex(text) ? null : text.charAt(end);
                        if (findWord != null && (findWord == '\n' || findWord == ' ' || findWord == '\t')) {
                            newLineCount += 1;
                            if (newLineCount > 3) {
                                break;
                            }
                        }
                    }

                    // Math.max and Math.min keep both indices inside the text, however the loops
                    // ended.
                    String snippet = text.substring(Math.max(0,start), Math.min(text.length(), end));
                    // The box key is copied into a new String and paired with the snippet as one
                    // match entry.
                    char[] charArray = textBox.getKey().toCharArray();
                    String strRawData = new String(charArray);

                    matches.add(new TextBox(strRawData, snippet));
                }
            }

            store.textboxes.release();
            // An empty list becomes null, so "no text-box match" has only one form for the segment
            // and the check below.
            if (matches.isEmpty()) {
                matches = null;
            }
        }

        SearchSegment searchPageResult = new SearchSegment(pageKey, results, matches);
        // A page with neither Pdfium results nor text-box matches is dropped, returning before the
        // counters change.
        if (!results.isEmpty() || (matches != null && !matches.isEmpty())) {
            // pageIndex가 증가되는 순으로 SearchResultGroupList 추가
            ArrayList<SearchSegment> searchResultGroupList = SearchIndex.segments;
            // Keeps segments in ascending page order and assumes the list is already sorted. The
            // loop stops at the first group on a later page, so the new segment goes after every
            // group on the same or an earlier page. Example: pages [1, 3, 3, 7] with pageIndex 3
            // give insertPoint 3.
            if (!searchResultGroupList.isEmpty()) {
                int insertPoint = 0;
                for (SearchSegment group : searchResultGroupList) {
                    PdfDocumentModel currentDocument = SearchIndex.pageList;
                    // Each group is keyed by its page key in text, and the index falls back to 0
                    // when no document is loaded.
                    int groupPageIndex = currentDocument != null ? currentDocument.getPageIndex(group.text) : 0;

                    if (groupPageIndex > pageIndex) {
                        break;
                    }
                    insertPoint += 1;
                }
                searchResultGroupList.add(insertPoint, searchPageResult);
            } else {
                searchResultGroupList.add(searchPageResult);
            }
        } else {
            return;
        }

        batchCount++;
        // A refresh is posted on the sixth stored segment, or once more than ten pages have been
        // reported, and both counts then restart. For example, after five stored segments the
        // sixth one posts the refresh.
        if (batchCount > 5 || updatePeriodCount > 10) {
            batchCount = 0;
            updatePeriodCount = 0;
            post(new SearchContainerRefreshTask(this, 0));
        }
    }

    public int getUpdatePeriodCount() {
        return updatePeriodCount;
    }

    public void refreshSearchUi() {
        // Posts instead of running inline, so calls made from search callbacks are deferred to the
        // view's message queue.
        post(new ViewActionRunnable(21, this ));
    }

    public SearchContainerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // asOrNull returns null for a missing id or a view of the wrong type, so any field set
        // here may stay null and later code checks each one.
        searchView = asOrNull(
                findViewById(R.id.id_writing_search_edit),
                CustomSearchView.class
        );

        if (searchView != null) {
            searchView.setSearchActionListener(new CustomSearchView.SearchActionListener() {
                @Override
                public void onSearchSubmitted(String query) {
                    // searchText keeps a copy, while the raw query goes to the listener and the
                    // adapter.
                    char[] charArray = query.toCharArray();
                    searchText = new String(charArray);
                    if (actionListener != null) {
                        actionListener.onSearchSubmitted(query);
                    }

                    if (adapter != null) {
                        adapter.query = query;
                    }
                    state = PasswordHelper.SEARCHING;
                    refreshSearchUi();
                }

                @Override
                public void onFocusChanged(boolean stopRunningSearch) {
                    // Any visible edit-text selection is released on every focus change, whatever
                    // the flag says.
                    if (EditTextSelectionManager.isEditTextVisible()) {
                        EditTextSelectionManager.release();
                    }
                    // 실행 중인 Pdfium 검색을 중단
                    if (PdfiumManager.activeSearch != null && stopRunningSearch) {
                        Log.d("##T Pdfium Task", "cancelAndWait Start");
                        PdfTextSearch search = PdfiumManager.activeSearch;
                        if (search != null) {
                            search.cancelAllOperations();
                        }
                        Log.d("##T Pdfium Task", "cancelAndWait Emd");
                        refreshSearchUi();
                    }
                }
            });
        }

        resultContainer = asOrNull(
                findViewById(R.id.id_search_result_container),
                View.class
        );

        if (resultContainer != null) {
            resultContainer.setVisibility(View.GONE);
        }

        resultTextView = asOrNull(
                findViewById(R.id.id_search_result_textview),
                TextView.class
        );

        ImageButton prevButton = asOrNull(
                findViewById(R.id.id_writing_result_prevbtn),
                ImageButton.class
        );
        if (prevButton != null) {
            prevButton.setOnClickListener(new MultiActionClickListener2(7, this));
        }

        ImageButton nextButton = asOrNull(
                findViewById(R.id.id_writing_result_nextbtn),
                ImageButton.class
        );
        if (nextButton != null) {
            nextButton.setOnClickListener(new PopupClickListener(29, this));
        }

        resultRecycler = asOrNull(
                findViewById(R.id.id_search_result_recycler),
                RecyclerView.class
        );

        // The grid has one column, and the same manager instance is shared by the adapter and the
        // recycler.
        layoutManager = new GridLayoutManager(getContext(), 1);
        SearchResultAdapter resultAdapter = new SearchResultAdapter();
        resultAdapter.selectedIndex = -1;
        resultAdapter.query = "";
        resultAdapter.context = getContext();
        resultAdapter.layoutManager = layoutManager;
        // Registered so that row selections can reach onPageSelected.
        resultAdapter.pageSelectionListener = this;
        adapter = resultAdapter;

        if (resultRecycler != null) {
            resultRecycler.setAdapter(adapter);
            resultRecycler.setLayoutManager(layoutManager);
        }

        ImageButton closeButton = asOrNull(
                findViewById(R.id.id_writing_search_close),
                ImageButton.class
        );
        if (closeButton != null) {
            closeButton.setOnClickListener(new MultiActionClickListener(6, this));
        }

        // Initial refresh, made once all views and the adapter exist.
        refreshSearchUi();
    }

    @Override
    public void onPageSelected(int position) {
        refreshSearchUi();
        // The list scrolls now, and a ScrollToPositionTask for the same position is also posted.
        if (resultRecycler != null) {
            resultRecycler.smoothScrollToPosition(position);
        }
        post(new ScrollToPositionTask(position, 5, this));
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        // Returning true consumes every touch that reaches this layout, so touches do not pass to
        // views behind it.
        super.onTouchEvent(event);
        return true;
    }

    public void setActionListener(@NonNull SideContainerActions listener) {
        this.actionListener = listener;
    }

    public void setSearchText(@Nullable String text) {
        // Stores a copy, or an empty string for null, but hands the original text to the search
        // view.
        this.searchText = text != null ? new String(text.toCharArray()) : "";

        if (searchView != null) {
            searchView.setText(text);
        }
        refreshSearchUi();
    }

    public void setUpdatePeriodCount(int count) {
        updatePeriodCount = count;
    }

    private static <T> T asOrNull(Object value, Class<T> type) {
        // Returns null for a null value or one of another type, instead of throwing
        // ClassCastException.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
