/*
 * Keeps a process-wide cache of saved works on top of WorkDao and passes download-service events
 * on to registered listeners. localWorks and videoWorks are loaded lazily from the two tables, and
 * getAllWorks rebuilds works from them. addWork and the delete paths keep all three lists in step.
 * Once bindDownloadService connects, the service reports to this object through WorkEventSink, and
 * each event is forwarded to every WorkListener.
 */
package com.ralnenix.karaoke.impls.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralnenix.karaoke.config.StoragePaths;
import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.impls.download.UgcDownloadService;
import com.ralnenix.karaoke.impls.model.WorkModel;

import java.util.ArrayList;

public class WorkManager implements WorkEventSink {

	public interface WorkListener {
		void onWorkAdded(WorkModel work);

		void onWorkChanged(WorkModel work);

		void onWorkRemoved(WorkModel work);
	}

	private static WorkManager instance;

	private ArrayList<WorkListener> listeners = new ArrayList<WorkListener>();
	private ArrayList<WorkModel> works = new ArrayList<WorkModel>();// 作品集合，本地+视频
	private ArrayList<WorkModel> localWorks;// 本地作品集合
	private ArrayList<WorkModel> videoWorks;// 视频作品集合

	private UgcDownloadService downloadService;

	/**
	 * 获取WorkManager单例
	 */
	public static WorkManager getInstance() {
		if (instance == null) {
			synchronized (WorkManager.class) {
				if (instance == null) {
					instance = new WorkManager();
				}
			}
		}
		return instance;
	}

	private WorkManager() {
	}

	/**
	 * 如果works中已有相同作品，则用缓存的数据更新model
	 */
	public WorkModel syncWithCached(WorkModel work) {
		// contains and indexOf rely on WorkModel.equals, so a match is whatever that method treats
		// as the same work; only status, path and id are copied.
		if (works.contains(work)) {
			int index = works.indexOf(work);
			WorkModel cachedWork = works.get(index);
			work.setStatus(cachedWork.getStatus());
			work.setPath(cachedWork.getPath());
			work.setId(cachedWork.getId());
		}
		return work;
	}

	/**
	 * 绑定后台下载SERVICE
	 */
	public void bindDownloadService(Context context) {
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Registering this manager lets the service's add, change and remove events reach
				// the listeners.
				downloadService = ((UgcDownloadService.UgcBinder) service).getService();
				downloadService.setListener(WorkManager.this);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent(context, UgcDownloadService.class);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 增加listener
	 */
	public void addListener(WorkListener listener) {
		listeners.add(listener);
	}

	/**
	 * 移除listener
	 */
	public void removeListener(WorkListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 增加作品
	 */
	public boolean addWork(WorkModel work) {
		// For downloaded works the user flag is true when the logged-in id differs from the work's
		// owner id, and that flag then selects the user table and videoWorks.
		if (work.getDownId() != 0) {
			work.setUser(KaraokeFactory.getInstance().getLoginFactory().getLoginManager().getId() != work.getUserId());
		}
		if (works.contains(work)) {
			syncWithCached(work);
			return false;
		}
		if (work.getDownId() != 0) {
			// Each new download gets a file named by the current millisecond count, e.g. the works
			// dir followed by 123.mp4.
			work.setPath(StoragePaths.getWorksDir() + System.currentTimeMillis() + ".mp4");
		}
		// The row is written before caching so that work.id holds the new rowid. The work goes to
		// the front of a loaded list to match the newest-first order of queryWorks; a list not yet
		// loaded picks it up from the database later.
		WorkDao.insertWork(work);
		works.add(work);
		if (work.isUser()) {
			if (videoWorks != null) {
				videoWorks.add(0, work);
			}
		} else {
			if (localWorks != null) {
				localWorks.add(0, work);
			}
		}

		// A download starts here only if the service is already bound.
		if (work.getDownId() != 0 && downloadService != null) {
			downloadService.startWork(work);
		}
		return true;
	}

	/**
	 * 获得本地作品列表
	 */
	public ArrayList<WorkModel> getLocalWorks() {
		// An empty cached list counts as not loaded and is queried again, so an empty table is
		// queried on every call.
		if (localWorks == null || localWorks.size() == 0) {
			this.localWorks = WorkDao.queryWorks(false);
		}
		return localWorks;
	}

	@Override
	public void onWorkChanged(WorkModel work) {
		if (listeners == null || listeners == null) {
			return;
		}
		for (WorkListener listener : listeners) {
			listener.onWorkChanged(work);
		}

	}

	/**
	 * 获得视频作品列表
	 */
	public ArrayList<WorkModel> getVideoWorks() {
		if (videoWorks == null || videoWorks.size() == 0) {
			this.videoWorks = WorkDao.queryWorks(true);
		}
		return videoWorks;
	}

	@Override
	public void onWorkAdded(WorkModel work) {
		if (listeners == null) {
			return;
		}
		for (WorkListener listener : listeners) {
			listener.onWorkAdded(work);
		}
	}

	@Override
	public void onWorkRemoved(WorkModel work) {
		if (listeners == null) {
			return;
		}
		// The combined list and any loaded localWorks and videoWorks drop the entry.
		works.remove(work);
		if (localWorks != null) {
			localWorks.remove(work);
		}
		if (videoWorks != null) {
			videoWorks.remove(work);
		}
		for (WorkListener listener : listeners) {
			listener.onWorkRemoved(work);
		}
	}

	/**
	 * 获得全部作品列表，含视频
	 */
	public ArrayList<WorkModel> getAllWorks() {
		// The returned list is the shared works field, cleared and refilled on each call, so
		// callers see later changes to it.
		works.clear();
		works.addAll(getLocalWorks());
		works.addAll(getVideoWorks());
		return works;
	}

	/**
	 * 删除作品，file+DB
	 * 
	 * @return 是否删除成功，true：删除成功，false：删除失败
	 */
	public boolean deleteWork(WorkModel work, Context context) {
		// The caches are changed only after WorkDao reports success, by which point the file and
		// the row are already gone.
		boolean isSuccess = WorkDao.deleteWork(work);
		if (isSuccess) {
			ArrayList<WorkModel> list = work.isUser() ? videoWorks : localWorks;
			if (list != null) {
				list.remove(work);
			}
			works.remove(work);
			return true;
		}
		return false;
	}

	/**
	 * 修改作品名称
	 */
	public void renameWork(WorkModel work) {
		WorkDao.updateName(work);
	}

	/**
	 * 更新封面URL
	 */
	public void updateCoverUrl(WorkModel work) {
		WorkDao.updateCoverUrl(work);

	}

	/**
	 * 上传作品
	 */
	public void uploadWork(WorkModel work) {
		if (downloadService != null) {
			downloadService.pauseWork(work);
		}
	}

}
