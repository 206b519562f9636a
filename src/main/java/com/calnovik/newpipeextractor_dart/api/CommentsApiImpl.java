/*
 * Reads a stream's comments without blocking the caller: each request runs on the injected
 * executor and posts its result through the injected handler. It keeps the page after the list
 * it fetched last (the comments, or a comment's replies), which getNextCommentsPage continues, and
 * the comments it has given, among which getCommentReplies finds a comment by its id. A failure is
 * posted as an ErrorCallbackRunnable (5 to 7), which hands it to Dart through
 * ExtractorHelperKt.toFlutterResult.
 */
package com.calnovik.newpipeextractor_dart.api;

import android.os.Handler;

import com.calnovik.newpipeextractor_dart.CommentDto;
import com.calnovik.newpipeextractor_dart.CommentsApi;
import com.calnovik.newpipeextractor_dart.CommentsPageDto;
import com.calnovik.newpipeextractor_dart.ExtractorHelper;
import com.calnovik.newpipeextractor_dart.ExtractorHelperKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function1;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.comments.CommentsInfo;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;

import unnamed.ErrorCallbackRunnable;
import unnamed.ResultCallbacks;

/**
 * The three requests share state guarded by the instance lock: info from the last getComments,
 * nextPage from the last page delivered, and comments, every item delivered since that
 * getComments. getComments must come first; until then getNextCommentsPage fails on a null next
 * page and getCommentReplies finds no comment. Loading replies replaces nextPage, so a following
 * getNextCommentsPage continues the replies, not the top-level list.
 */
public final class CommentsApiImpl implements CommentsApi {
    private final ExecutorService executor;
    private final Handler handler;
    private CommentsInfo info;
    private Page nextPage;
    private final List<CommentsInfoItem> comments = new ArrayList<>();

    public CommentsApiImpl(ExecutorService executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    @Override
    public void getComments(final String url, final Function1 callback) {
        executor.execute(() -> {
            try {
                // Fetched before the lock is taken, so if it fails the error is posted and the
                // previous info, comments and nextPage stay as they were.
                CommentsInfo commentsInfo = CommentsInfo.getInfo(url);
                synchronized (this) {
                    info = commentsInfo;
                    // Cleared only after a successful fetch, so the new stream's comments replace
                    // the old; nextPage is replaced inside deliver.
                    comments.clear();
                    deliver(new ListExtractor.InfoItemsPage<>(commentsInfo.getRelatedItems(), commentsInfo.getNextPage()), callback);
                }
            } catch (Exception exception) {
                handler.post(new ErrorCallbackRunnable(callback, exception, 5));
            }
        });
    }

    @Override
    public void getNextCommentsPage(final Function1 callback) {
        executor.execute(() -> {
            try {
                synchronized (this) {
                    // Also true after the last page, whose next page is null; the exception is
                    // posted with index 6 like any other failure.
                    if (nextPage == null) {
                        throw new IllegalStateException("There is no next page of comments");
                    }
                    // Uses the info of the last getComments, whichever list nextPage came from.
                    deliver(CommentsInfo.getMoreItems(info, nextPage), callback);
                }
            } catch (Exception exception) {
                handler.post(new ErrorCallbackRunnable(callback, exception, 6));
            }
        });
    }

    @Override
    public void getCommentReplies(final long commentId, final Function1 callback) {
        executor.execute(() -> {
            try {
                synchronized (this) {
                    CommentsInfoItem comment = null;
                    for (CommentsInfoItem item : comments) {
                        // Ids are compared as strings, e.g. 42 against "42". The loop runs to the
                        // end, so with duplicate ids the last loaded match wins.
                        comment = String.valueOf(commentId).equals(item.getCommentId()) ? item : comment;
                    }
                    if (comment == null) {
                        throw new IllegalArgumentException("No comment with the id " + commentId + " was loaded");
                    }
                    Page replies = comment.getReplies();
                    // A comment without replies yields an empty page with no next page, which also
                    // sets nextPage to null and ends paging.
                    deliver(replies == null ? new ListExtractor.InfoItemsPage<>(new ArrayList<>(), null)
                            : CommentsInfo.getMoreItems(info, replies), callback);
                }
            } catch (Exception exception) {
                handler.post(new ErrorCallbackRunnable(callback, exception, 7));
            }
        });
    }

    /** Keeps the page's comments and its next page, and posts them as a CommentsPageDto. */
    private void deliver(final ListExtractor.InfoItemsPage<CommentsInfoItem> page, final Function1 callback) {
        // Appended, never replaced here, so replies loaded later can themselves be looked up by
        // getCommentReplies.
        comments.addAll(page.getItems());
        nextPage = page.getNextPage();
        List<CommentDto> mapped = new ArrayList<>();
        for (CommentsInfoItem item : page.getItems()) {
            mapped.add(ExtractorHelper.INSTANCE.mapComment(item));
        }
        CommentsPageDto dto = new CommentsPageDto(mapped, ExtractorHelper.INSTANCE.mapPage(nextPage));
        // Posted so the callback runs on the handler's thread, the main thread in the plugin, not
        // on the executor's worker.
        handler.post(() -> ResultCallbacks.deliver(callback, dto));
    }

    /**
     * Static and taking only the callback and the exception, so they can run without this
     * instance.
     */
    public static final void deliverGetCommentsError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverGetNextCommentsPageError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }

    public static final void deliverGetCommentRepliesError(final Function1 callback, final Exception error) {
        ResultCallbacks.deliver(callback, ExtractorHelperKt.toFlutterResult(error));
    }
}
