package cn.com.lanrator.vo;

/**
 * Holder for one entry in the document list. The setters add no checks, so status may hold any
 * int, not only the codes listed on the field.
 */
public class Document {
	private String fileName;
	private String filePath;
	private String fileType;// 后缀名, 如 .doc
	private String localPath;
	private int status;// 1 上传中, 2 转换中, 3 转换完成, 4 上传错误
	private int upload_percentage;
	private int nCurPage;
	private boolean checked;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUpload_percentage() {
		return upload_percentage;
	}
	public void setUpload_percentage(int upload_percentage) {
		this.upload_percentage = upload_percentage;
	}
	public int getnCurPage() {
		return nCurPage;
	}
	public void setnCurPage(int nCurPage) {
		this.nCurPage = nCurPage;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
