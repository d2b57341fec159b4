/*
 * Times one upload and reports its outcome through the UGC business layer. The constructor
 * captures the start time, file size and key, recordUploadEndTm adds the end time, and one of the
 * two request methods then sends the result. The response callbacks are empty, so nothing acts on
 * the reply.
 */
package com.ralnenix.common.upload;

import com.ralnenix.karaoke.data.KaraokeFactory;
import com.ralnenix.karaoke.interfaces.business.base.IBaseBusinessResult;
import com.ralnenix.karaoke.interfaces.business.base.IBusinessListener;
import com.ralnenix.karaoke.interfaces.business.ugc.IUgcBusiness;
import com.ralnenix.karaoke.interfaces.datasource.IDataSourceError;

public class UploadComputeSpeed {
	private IUgcBusiness mDataSrc;
	private long m_lStartTime = 0;
	private long m_lEndTime = 0;
	private long m_lFileSize = 0;
	private String m_sUrl="";

	public UploadComputeSpeed(long lBeginTm, long lSize, String sKey) {
		m_lStartTime = lBeginTm;
		m_lFileSize = lSize;
		m_sUrl = sKey;
		
		mDataSrc =KaraokeFactory.getInstance().getBusinessFactory().getUgcBusiness();
	}
	
	public void recordUploadEndTm(long lEndTime) {
		m_lEndTime = lEndTime;
	}
	
	/**
	 * A description of "1" is swapped for a generic network-or-other-error text before reporting;
	 * sDesc must not be null because equals is called on it.
	 */
	public void requestUploadFail(String sDesc) {
		if(sDesc.equals("1"))
		{
			sDesc="网络或者其他错误";
		}
		mDataSrc.checkUgcSongInfo(m_sUrl,1, sDesc, new IBusinessListener<IBaseBusinessResult>() {
			@Override
			public void onLoading(Object extraData) {
			}
			@Override
			public void onLoadFailed(IDataSourceError error, Object extraData) {

			}
			@Override
			public void onLoadComplete(IBaseBusinessResult result, Object extraData) {

			}
		});
	}

    public void requestUploadSuccess()
    {
        // Elapsed time in the units of the given timestamps, e.g. start 1000 and end 4500 give
        // 3500; recordUploadEndTm must be called first, or the end stays 0 and the result is
        // negative.
        long n=m_lEndTime-m_lStartTime;

        mDataSrc.updateUgcRecord(m_sUrl,1, n, m_lFileSize, new IBusinessListener<IBaseBusinessResult>() {
            @Override
            public void onLoading(Object extraData) {

            }

            @Override
            public void onLoadFailed(IDataSourceError error, Object extraData) {

            }

            @Override
            public void onLoadComplete(IBaseBusinessResult result, Object extraData) {

            }
        });
    }
}
