/*
 * Downloads content changes since the last stored sync time, writes them into the local SQLite
 * database in one transaction, and reloads the in-memory content models when anything arrived. The
 * chain in sync() runs fetchSyncTime(), the content request and saveSyncResponse() on the io
 * scheduler, with results delivered on the main thread. The database is opened before the chain
 * starts and is closed by the observer in whichever of onComplete or onError ends the stream. The
 * new sync time is stored only after the content is saved, so the next request asks for changes
 * from that point.
 */
package com.telvevel.logocore.helpers.sync;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseIntArray;

import com.telvevel.logocore.helpers.ProfileHelper;
import com.telvevel.logocore.helpers.database.DatabaseConstants;
import com.telvevel.logocore.helpers.database.DatabaseManager;
import com.telvevel.logocore.helpers.errors.ErrorMessages;
import com.telvevel.logocore.helpers.network.ApiClient;
import com.telvevel.logocore.helpers.network.NetworkService;
import com.telvevel.logocore.helpers.network.RestClient;
import com.telvevel.logocore.models.DeviceInfo;
import com.telvevel.logocore.models.Game;
import com.telvevel.logocore.models.responses.ContentSyncResponse;
import com.telvevel.logocore.models.sync.LogoSyncResult;
import com.telvevel.logocore.models.types.Category;
import com.telvevel.logocore.models.types.Language;
import com.telvevel.logocore.models.types.Logo;
import com.telvevel.logocore.models.types.Pack;
import com.telvevel.logocore.models.types.PackType;
import com.telvevel.logocore.models.types.PackTypeStats;
import com.telvevel.logocore.models.viewModels.CategoriesViewModel;
import com.telvevel.logocore.models.viewModels.LanguagesViewModel;
import com.telvevel.logocore.models.viewModels.LogosViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesStatsViewModel;
import com.telvevel.logocore.models.viewModels.PackTypesViewModel;
import com.telvevel.logocore.models.viewModels.PacksViewModel;
import com.telvevel.logocore.utils.Constants;
import com.telvevel.logocore.utils.EventBus;
import com.telvevel.logocore.utils.EventType;
import com.telvevel.logocore.utils.GamePrefs;
import com.telvevel.logocore.utils.Logger;
import com.telvevel.logocore.utils.StatsObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;

public class LogosSynchronizer {

    public LogosSynchronizer(Context context) {   }

    /**
     * Emits the stored sync time, falling back to DEFAULT_SYNC_TIME when
     * none is saved. That value is what the content request sends.
     */
    private Observable<Integer> fetchSyncTime() {
        return Observable.create(emitter -> {
            int time = GamePrefs.getTime(DatabaseConstants.DEFAULT_SYNC_TIME);

            Logger.debug(ApiClient.TAG, "LogosSynchronizer: Data to send: " + time);

            emitter.onNext(time);
            emitter.onComplete();
        });
    }

    /**
     * Sends the time as its decimal string, together with the device description as a JSON string.
     */
    private Observable<ContentSyncResponse> fetchContentSync(int time){
        return RestClient.getInstance().create(NetworkService.class).syncContentData(
                Constants.SYNC_CONTENT_URL,
                String.valueOf(time),
                DeviceInfo.getInstance().toJsonString());
    }


    private Observable<LogoSyncResult> saveSyncResponse(SQLiteDatabase db, ContentSyncResponse response){
        return Observable.create(emitter -> {

            Logger.info(ApiClient.TAG, "LogosSyncListener: Data received: " + response);
            // A null response fails the stream before any transaction is opened, so the database
            // is left untouched and onError closes it.
            if( response == null  ){
                emitter.onError( new Throwable("Logo sync response is null") );
                return ;
            }
            LogoSyncResult syncResult = null;
            db.beginTransaction();
            // If saveContent() throws, setTransactionSuccessful() is skipped and endTransaction()
            // rolls back every row written. The stored sync time then stays as it was, and the
            // exception fails the stream.
            try {
                syncResult = saveContent(db, response);
                db.setTransactionSuccessful();
                int time = syncResult.getLastSyncTime();
                // Stored only after the transaction is marked successful, so the next
                // fetchSyncTime() asks only for changes newer than this response.
                GamePrefs.setTime( time );
                Logger.debug("LogosSynchronizer", "Current sync time: " + time);
            } finally {
                db.endTransaction();
            }

            emitter.onNext(syncResult);
            emitter.onComplete();
        });
    }

    public static void resetSyncState(){
        GamePrefs.clearLastSynced();
    }

    /**
     * Saves each list the response carries and treats a null list as nothing to save.
     * isDataChanged becomes true as soon as any list has an element. contentPids collects pids
     * only from logos, localized logos and packs, not from types, stats, categories or languages.
     * The result carries the response's own time, which the caller stores.
     */
    private LogoSyncResult saveContent(SQLiteDatabase db, ContentSyncResponse response) {
        HashSet<Integer> contentPids = new HashSet<>();
        boolean isDataChanged = false;
        // Read with a default of 0, unlike fetchSyncTime(), so a device with no stored time counts
        // as a first sync and no pack is flagged as new.
        int currentSyncTime = GamePrefs.getTime(0) ;
        boolean isFirstTimeSync = ( currentSyncTime == 0);

        ArrayList<Logo> modelLogos = response.getLogos();
        if (modelLogos != null) {
            for (Logo logo : modelLogos) {
                isDataChanged = true;
                contentPids.add( logo.getPid());
                LogosViewModel.sync_dbSave(db, logo);
            }
        }

        //Save all localized logos in the language table
        ArrayList<Logo> localizedLogos = response.getLogosLanguage();
        if(localizedLogos!=null){
            for (Logo logo : localizedLogos) {
                isDataChanged = true;
                contentPids.add( logo.getPid());
                LogosViewModel.sync_dbSaveLangs(db, logo);
            }
        }


        //Save game packs
        ArrayList<Pack> packs = response.getPacks();
        if (packs != null) {
            //Get the currently enabled packs
            SparseIntArray currentEnabledCollectionIds = Game.packs.getEnabledPacksIds();
            for (Pack pack : packs) {
                isDataChanged = true ;
                contentPids.add( pack.getPid());
                PacksViewModel.sync_dbSave(db, pack);

                // A pack counts as freshly enabled when it arrives enabled but is absent from the
                // snapshot, where SparseIntArray.get returns 0 for a missing key. For example,
                // pack pid 42 with enabled "y" and no 42 in the snapshot gets the new flag and
                // raises the notification count of its type id.
                if (!isFirstTimeSync && pack.getEnabled().equalsIgnoreCase("y") && currentEnabledCollectionIds.get(pack.getPid()) == 0 ) {
                    //Collection was freshly enabled, set a flag to determine that it's new!
                    Pack.setNewFlag(pack.getPid());
                    GamePrefs.incrementNotifCount(pack.getTid());
                }
            }
        }

        //Save types/stats
        ArrayList<PackType> types = response.getTypes();
        if (types != null) {
            for (PackType type : types) {
                isDataChanged = true;
                PackTypesViewModel.sync_dbSave(db, type);
            }
        }
        ArrayList<PackTypeStats> typesStats = response.getTypesStats();
        if (typesStats != null) {
            for (PackTypeStats stat : typesStats) {
                isDataChanged = true;
                PackTypesStatsViewModel.sync_dbSave(db, stat);
            }
        }

        //Save categories
        ArrayList<Category> categories = response.getCategories();
        if (categories != null) {
            for (Category category : categories) {
                isDataChanged = true;
                CategoriesViewModel.sync_dbSave(db, category);
            }
        }

        //Save languages
        ArrayList<Language> languages = response.getLanguages();
        if (languages != null) {
            for (Language language : languages) {
                isDataChanged = true;
                LanguagesViewModel.sync_dbSave(db, language);
            }
        }

        //Set the content ids
        ErrorMessages.getInstance().setContentPids(contentPids);

        return new LogoSyncResult(isDataChanged, response.getTime());
    }

    private void sync() {
        // Opened on the calling thread before the chain is subscribed, so the database is already
        // open when the save step runs on the io scheduler.
        final SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

        fetchSyncTime( )
                .flatMap(  syncTime ->  fetchContentSync(syncTime) )
                .flatMap(   response -> saveSyncResponse(db, response) )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new StatsObserver<LogoSyncResult>() {
                    @Override
                    public void onNext(LogoSyncResult result) {
                        super.onNext(result);
                        // saveSyncResponse() emits one result, so the models reload and the
                        // completion event posts once per successful sync.
                        onSyncFinished(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        DatabaseManager.getInstance().closeDatabase();
                    }

                    @Override
                    public void onError( Throwable e) {
                        super.onError(e);
                        Logger.error("LogosSynchronizer", "Logos Sync Error: " + e);
                        // On failure only the database is closed; LOGOS_SYNC_COMPLETED is not
                        // posted.
                        DatabaseManager.getInstance().closeDatabase();
                    }
                });

    }

    /**
     * Executes when synchronization is finished
     */
    private void onSyncFinished( LogoSyncResult result) {
        // Reloading is skipped when the response carried no content, but the completion event
        // below is posted either way.
        Logger.debug("LogosSynchronizer", "LogosSynchronizer onPostExecute started!");

        if (result != null && result.isDataChanged()) {
            // ProfileHelper.end() sits in finally so it runs even if the reload throws.
            ProfileHelper.begin();
            try {
                Logger.debug("LogosSynchronizer", "-------------------- LogosSynchronizer reloadContentModels called! -------------------");
                Game.reloadContentModels();
            } finally {
                ProfileHelper.end();
            }
        }

        EventBus.post(EventType.LOGOS_SYNC_COMPLETED);
        Logger.debug("LogosSynchronizer", "LogosSynchronizer onPostExecute completed");
    }

    /**
     * Each call opens the database and starts a new request chain.
     */
    public void start() {
        sync();
    }

    public void stop() {
    }

}
