package ai.index.config;

import org.dom4j.Document;

/**
 * 配置解析器接口
 *
 */
public interface IConfigParser {
	/**
	 * 将单个配置文件内容解析为Dom4j的Document对象
	 *
	 * @param configName
	 *            配置文件名
	 * @param configContent
	 *            配置文件内容
	 * @return 配置文件内容对应的文档对象
	 */
	public Document parser(String configName,String configContent);
}
