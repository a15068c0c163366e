package commons.mapper;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Sustituto del framework de la empresa (commons.mapper.ResourceManager), que ningun repositorio
 * publica: llena un bean con el mapa de parametros de una peticion, convirtiendo cada valor al tipo
 * de su propiedad (commons-beanutils hace el trabajo).
 */
public class ResourceManager {

	public static void populateDtoFromMap(Object bean, Map<?, ?> map) throws Exception {
		BeanUtils.populate(bean, (Map<String, ? extends Object>) map);
	}
}
