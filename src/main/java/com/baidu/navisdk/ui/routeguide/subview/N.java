/*
 * Handles POI search callbacks for a route guidance space search on behalf of the owner L held in
 * a. Only callbacks of type 3 are handled. Event 258 is logged as a success, hands the result list
 * to the owner and updates its state. Event 259 is logged as a failure and either retries the
 * search or shows an error toast. On both handled events, every end path except a retry call that
 * returns true goes through com.baidu.navisdk.ui.routeguide.a.c.a().F().
 */
package com.baidu.navisdk.ui.routeguide.subview;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.jar.JarUtils;

class N implements BNPoiSearcherObserver {
    /**
     * Owner passed in at construction; every state read and write in update goes through it.
     */
    final L a;

    N(L owner) {
        a = owner;
    }

    @Override
    public void update(BNSubject o, int Type, int event, Object arg) {
        LogUtil.e("RouteGuide", "event:"+event);
        // Callbacks of any other type, and events other than 258 and 259, fall through with no
        // effect. Both handled cases cast arg to SearchArg, so any other argument type throws
        // ClassCastException.
        if (3 == Type) {
            switch (event) {
                case 258:
                    LogUtil.e("RouteGuide",
                            "searchSpace. asynSpaceSearchByCatalog success, netmode = "
                                    + ((BNPoiSearcherObserver.SearchArg) arg).mNetMode);
                    String tip;
                    if (((BNPoiSearcherObserver.SearchArg) arg).mPoiList.size() > 0) {
                        tip = JarUtils.getResources()
                                .getString(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_result_tip_head)
                                + ((BNPoiSearcherObserver.SearchArg) arg).mPoiList
                                        .size()
                                + JarUtils.getResources()
                                        .getString(
                                                com.baidu.navisdk.R.string.nsdk_string_rg_space_search_result_tip_tail);
                    } else {
                        tip = JarUtils.getResources()
                                .getString(com.baidu.navisdk.R.string.nsdk_string_rg_space_search_no_result);
                    }
                    // The result list is handed over whether or not it is empty, so a search with
                    // zero hits still reaches the owner.
                    L.access$1700(a, ((BNPoiSearcherObserver.SearchArg) arg).mPoiList);
                    com.baidu.navisdk.ui.routeguide.a.c.a().F();
                    a.a(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_refresh_normal);
                    // After a success, the owner's F flag is set, its z view becomes clickable
                    // again, and its G counter grows by one for each successful callback.
                    a.F = true;
                    a.z.setClickable(true);
                    a.G++;
                    break;
                case 259:
                    LogUtil.e("RouteGuide",
                            "searchSpace. asynSpaceSearchByCatalog failed, netmode = "
                                    + ((BNPoiSearcherObserver.SearchArg) arg).mNetMode);
                    // Net mode 0 is the only mode that gets a retry. The retry reuses the owner's
                    // E and D values with the fixed arguments 20 and 1, and it runs only when
                    // NetworkUtils reports a connection through the owner's b_4 context.
                    if (((BNPoiSearcherObserver.SearchArg) arg).mNetMode == 0) {
                        if (NetworkUtils.isNetworkAvailable(a.b_4)) {
                            LogUtil.e("RouteGuide",
                                    "searchSpace. asynSpaceSearchByCatalog try ONLINE");
                            boolean ret = BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(a.E, a.D,
                                    20,
                                    1);
                            // When the retry call returns false, the same F() call that ends the
                            // other failure paths runs here as well.
                            if (!ret) {
                                com.baidu.navisdk.ui.routeguide.a.c.a().F();
                            }
                        } else {
                            TipTool.onCreateToastDialog(a.b_4, JarUtils.getResources().getString(
                                    com.baidu.navisdk.R.string.nsdk_string_rg_space_search_network_error));
                            com.baidu.navisdk.ui.routeguide.a.c.a().F();
                        }
                    } else {
                        // Any nonzero net mode is final: the failure is logged and shown as a
                        // toast, with no further retry.
                        LogUtil.e("RouteGuide",
                                "searchSpace. asynSpaceSearchByCatalog failed when ONLINE");
                        TipTool.onCreateToastDialog(a.b_4, JarUtils.getResources().getString(
                                com.baidu.navisdk.R.string.nsdk_string_rg_space_search_failed));
                        com.baidu.navisdk.ui.routeguide.a.c.a().F();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
