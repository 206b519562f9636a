/*
 * Carries a callback and an exception to a later run, then hands both to one static error handler
 * chosen by index. The handlers span the channel, comments, cookie, localization, playlist,
 * search, service, service channel and service comments API classes. A single Runnable type thus
 * serves twenty-nine handlers: whoever creates it picks the handler by index. All three fields are
 * final, so run sees exactly what the constructor received.
 */
package unnamed;

import com.calnovik.newpipeextractor_dart.api.ChannelApiImpl;
import com.calnovik.newpipeextractor_dart.api.CommentsApiImpl;
import com.calnovik.newpipeextractor_dart.api.CookieApiImpl;
import com.calnovik.newpipeextractor_dart.api.LocalizationApiImpl;
import com.calnovik.newpipeextractor_dart.api.PlaylistApiImpl;
import com.calnovik.newpipeextractor_dart.api.SearchApiImpl;
import com.calnovik.newpipeextractor_dart.api.ServiceApiImpl;
import com.calnovik.newpipeextractor_dart.api.ServiceChannelApiImpl;
import com.calnovik.newpipeextractor_dart.api.ServiceCommentsApiImpl;

import kotlin.jvm.functions.Function1;

public final class ErrorCallbackRunnable implements Runnable {
    /**
     * Selects the handler: 0 to 28 each map to one method, and any other value, negatives
     * included, falls to ServiceCommentsApiImpl.b.
     */
    public final int index;
    public final Function1 callback;
    public final Exception error;

    public ErrorCallbackRunnable(Function1 callback, Exception error, int index) {
        this.index = index;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        // Every branch passes the same callback and error pair unchanged.
        // Indices are grouped by class: 0 to 4 channel, 5 to 7 comments, 8 to 10 cookie, 11 to 13
        // localization, 14 to 16 playlist, 17 to 21 search, 22 service, 23 to 27 service channel,
        // and 28 plus the default service comments. Renumbering a case changes which handler every
        // existing creator reaches, so a new handler needs a fresh index.
        switch (index) {
            case 0:
                ChannelApiImpl.j(callback, error);
                return;
            case 1:
                ChannelApiImpl.h(callback, error);
                return;
            case 2:
                ChannelApiImpl.d(callback, error);
                return;
            case 3:
                ChannelApiImpl.f(callback, error);
                return;
            case 4:
                ChannelApiImpl.l(callback, error);
                return;
            case 5:
                CommentsApiImpl.deliverGetCommentsError(callback, error);
                return;
            case 6:
                CommentsApiImpl.deliverGetNextCommentsPageError(callback, error);
                return;
            case 7:
                CommentsApiImpl.deliverGetCommentRepliesError(callback, error);
                return;
            case 8:
                CookieApiImpl.d(callback, error);
                return;
            case 9:
                CookieApiImpl.i(callback, error);
                return;
            case 10:
                CookieApiImpl.e(callback, error);
                return;
            case 11:
                LocalizationApiImpl.b(callback, error);
                return;
            case 12:
                LocalizationApiImpl.f(callback, error);
                return;
            case 13:
                LocalizationApiImpl.c(callback, error);
                return;
            case 14:
                PlaylistApiImpl.e(callback, error);
                return;
            case 15:
                PlaylistApiImpl.d(callback, error);
                return;
            case 16:
                PlaylistApiImpl.i(callback, error);
                return;
            case 17:
                SearchApiImpl.deliverSearchYoutubeError(callback, error);
                return;
            case 18:
                SearchApiImpl.deliverSearchNextPageError(callback, error);
                return;
            case 19:
                SearchApiImpl.deliverSearchYoutubeMusicError(callback, error);
                return;
            case 20:
                SearchApiImpl.deliverSearchMusicNextPageError(callback, error);
                return;
            case 21:
                SearchApiImpl.deliverGetSearchSuggestionsError(callback, error);
                return;
            case 22:
                ServiceApiImpl.deliverGetAvailableServicesError(callback, error);
                return;
            case 23:
                ServiceChannelApiImpl.f(callback, error);
                return;
            case 24:
                ServiceChannelApiImpl.e(callback, error);
                return;
            case 25:
                ServiceChannelApiImpl.p(callback, error);
                return;
            case 26:
                ServiceChannelApiImpl.n(callback, error);
                return;
            case 27:
                ServiceChannelApiImpl.h(callback, error);
                return;
            case 28:
                ServiceCommentsApiImpl.a(callback, error);
                return;
            default:
                ServiceCommentsApiImpl.b(callback, error);
        }
    }
}
