/*
 * Stand-in: the maker's expression evaluator, which no registry serves. The evaluation is
 * handed to Spring's expression language (SpEL); the result is given back as a typed value.
 */
package visu.platform.expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * Evaluates an expression with optional variables (referenced as #name).
 */
public class Calculator {

	private static final SpelExpressionParser PARSER = new SpelExpressionParser();

	/**
	 * @param expression the expression text
	 * @param vars the variables, may be null
	 * @return a Long, Double, BigDecimal, String, Boolean or Date
	 */
	public static Object evalExpression(String expression, Map vars) {
		StandardEvaluationContext context = new StandardEvaluationContext();
		if (vars != null) {
			for (Object key : vars.keySet()) {
				context.setVariable(String.valueOf(key), vars.get(key));
			}
		}
		Object value = PARSER.parseExpression(expression).getValue(context);
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return Long.valueOf(((Number) value).longValue());
		}
		if (value instanceof Float) {
			return Double.valueOf(((Float) value).doubleValue());
		}
		if (value instanceof BigInteger) {
			return new BigDecimal((BigInteger) value);
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return value;
	}
}
