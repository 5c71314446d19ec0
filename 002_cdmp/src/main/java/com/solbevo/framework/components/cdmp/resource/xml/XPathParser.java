/*
 * Parses one XML document into a DOM tree up front and then answers XPath queries against it.
 * newInstance strips a byte-order mark, decodes the bytes with the given charset and builds the
 * document. parseLoopXPath returns repeating nodes. parseXPath returns the text content of
 * matches, either from the document root or relative to one of those nodes. The same Document and
 * XPath serve every query for the parser's lifetime.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.support.bom.BOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xpath位置的解析
 * 
 */
public class XPathParser {

    // xml文档树
    private Document document;

    // 路径解析
    private XPath xPath;

    private final static int BOM_SIZE = 4;

    /**
     * Instances come only from newInstance, which either sets both document and xPath or throws.
     */
    private XPathParser(Document document, XPath xPath) {
        this.document = document;
        this.xPath = xPath;
    }

    /**
     * 根据xml的编码生成xml的解析树
     * 
     * @param inputStream
     * @param encoding
     * @return
     * @throws CDMPException
     */
    public static XPathParser newInstance(InputStream inputStream, String encoding) throws CDMPException {
        // Namespace awareness is on here. The XPath has no NamespaceContext, so prefixed names in
        // queries cannot be resolved, and unprefixed names do not match elements in a default
        // namespace.
        return newInstance(inputStream, true, encoding);
    }

    /**
     * 根据xml的编码生成xml的解析树
     * 
     * @param inputStream
     * @param isNamespaceAware
     * @param encoding
     * @return
     * @throws CDMPException
     */
    public static XPathParser newInstance(InputStream inputStream, boolean isNamespaceAware, String encoding)
            throws CDMPException {

        InputStream inputStreamWithOutBom = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // 忽略元素内容中的空白
        factory.setIgnoringElementContentWhitespace(true);
        // 是否支持命名空间
        factory.setNamespaceAware(isNamespaceAware);

        Document doc = null;
        XPath xpath = null;
        // The parser receives a Reader, so the encoding argument alone decides decoding and the
        // encoding declared in the XML prolog is ignored. An unknown charset name raises an
        // IOException that becomes CDMPException "IO异常". A null encoding throws
        // NullPointerException, which is not caught.
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // 忽略dtd解析器
            EntityResolver entityResolver = new DTDIgnoringEntityResolver();
            // Entity lookups, such as an external DTD, go through DTDIgnoringEntityResolver
            // instead of the builder's default lookup.
            builder.setEntityResolver(entityResolver);

            // 去除BOM头，避免解析报错
            inputStreamWithOutBom = BOMUtils.clearBOMHeader(inputStream);

            // 构建文档解析
            doc = builder.parse(new InputSource(new InputStreamReader(inputStreamWithOutBom,encoding)));
            // Normalizing merges adjacent text nodes and drops empty ones, so each run of text is
            // a single node for text() queries.
            doc.normalizeDocument();

            // XPath objects are not thread-safe, so one parser instance should not be queried from
            // several threads at once.
            XPathFactory pathFactory = XPathFactory.newInstance();
            xpath = pathFactory.newXPath();
        } catch (ParserConfigurationException e) {
            throw new CDMPException("xpath配置错误", e);
        } catch (SAXException e) {
            throw new CDMPException("SAX异常", e);
        } catch (IOException e) {
            throw new CDMPException("IO异常", e);
        }

        return new XPathParser(doc, xpath);
    }

    /**
     * 解析xpath获取值
     * 
     * @param xPathStr
     *            该路径可能唯一获取不是唯一的的，所以会是一个集合
     * @return
     * @throws CDMPException
     */
    public List<String> parseXPath(String xPathStr) throws CDMPException {
        // 取得xpath的值
        List<String> strings = new ArrayList<String>();

        // The result is requested as a node set, so an expression that yields a number, string or
        // boolean, such as count(//item), throws and is reported as CDMPException. No match gives
        // an empty list. An element's text content joins all of its descendant text, so
        // <a>x<b>y</b></a> gives "xy".
        try {
            // 构造xpath查询表达式
            XPathExpression pathExpression = xPath.compile(xPathStr);
            // 查询
            Object result = pathExpression.evaluate(document, XPathConstants.NODESET);
            // 拿到指定节点
            NodeList nodes = (NodeList) result;
            // 循环获取节点
            for (int i = 0; i < nodes.getLength(); i++) {
                // 获取节点内容
                strings.add(nodes.item(i).getTextContent());
            }
        } catch (XPathExpressionException e) {
            throw new CDMPException("IO异常", e);
        }

        return strings;
    }

    /**
     * 解析xpath获取值
     * 
     * @param xPathStr
     *            该路径可能唯一获取不是唯一的的，所以会是一个集合
     * @param mainNode
     *            主节点
     * @return
     * @throws CDMPException
     */
    public List<String> parseXPath(String xPathStr, Node mainNode) throws CDMPException {
        // 取得xpath的值
        List<String> strings = new ArrayList<String>();

        // Relative paths such as "name" resolve under mainNode. Paths that start with "/" still
        // begin at the document root, whatever mainNode is.
        try {
            // 构造xpath查询表达式
            XPathExpression pathExpression = xPath.compile(xPathStr);
            // 以主节点为上下文查询，未指定时使用整个文档
            Object result = pathExpression.evaluate(mainNode != null ? mainNode : document, XPathConstants.NODESET);
            // 拿到指定节点
            NodeList nodes = (NodeList) result;
            // 循环获取节点
            for (int i = 0; i < nodes.getLength(); i++) {
                // 获取节点内容
                strings.add(nodes.item(i).getTextContent());
            }
        } catch (XPathExpressionException e) {
            throw new CDMPException("IO异常", e);
        }

        return strings;
    }

    /**
     * 得到要循环的主节点
     * 
     * @param loopXpath
     * @return
     * @throws CDMPException
     */
    public List<Node> parseLoopXPath(String loopXpath) throws CDMPException {
        List<Node> nodes = new ArrayList<Node>();

        // Each returned node can be passed as mainNode to the two-argument parseXPath to read the
        // fields of one repeating record.
        try {
            // xpath查询表达式
            XPathExpression pathExpression = xPath.compile(loopXpath);
            // 查询
            Object result = pathExpression.evaluate(document, XPathConstants.NODESET);

            NodeList nodeList = (NodeList) result;

            // 获取循环的主节点
            for (int i = 0; i < nodeList.getLength(); i++) {
                nodes.add(nodeList.item(i));
            }

        } catch (XPathExpressionException e) {
            throw new CDMPException("IO异常", e);
        }

        return nodes;
    }

}
