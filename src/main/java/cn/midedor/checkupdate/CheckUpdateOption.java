/*
 * Immutable update settings built through the nested Builder; CheckUpdateConter reads the title,
 * the download file name, the source URL and whether the prompt may be dismissed.
 */
package cn.midedor.checkupdate;

/**
 * 版本更新的选项：应用名、下载的文件名、新版本地址、是否强制更新
 */
public class CheckUpdateOption {

	private String appName;
	private String fileName;
	private String newAppUrl;
	private boolean isForceUpdate;

	private CheckUpdateOption(Builder builder) {
		appName = builder.appName;
		fileName = builder.fileName;
		newAppUrl = builder.newAppUrl;
		isForceUpdate = builder.isForceUpdate;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Used as the file name inside the download directory and as the last path segment of the
	 * provider URI.
	 */
	public String getFileName() {
		return fileName;
	}

	public String getNewAppUrl() {
		return newAppUrl;
	}

	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	/**
	 * Fields left unset stay null, or false for the force flag; build() copies whatever was set
	 * without checking it.
	 */
	public static class Builder {
		private String appName;
		private String fileName;
		private String newAppUrl;
		private boolean isForceUpdate;

		public Builder setAppName(String appName) {
			this.appName = appName;
			return this;
		}

		public Builder setFileName(String fileName) {
			this.fileName = fileName;
			return this;
		}

		public Builder setNewAppUrl(String newAppUrl) {
			this.newAppUrl = newAppUrl;
			return this;
		}

		public Builder setIsForceUpdate(boolean isForceUpdate) {
			this.isForceUpdate = isForceUpdate;
			return this;
		}

		public CheckUpdateOption build() {
			return new CheckUpdateOption(this);
		}
	}
}
