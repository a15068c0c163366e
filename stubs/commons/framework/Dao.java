package commons.framework;

/**
 * Sustituto del framework de la empresa (commons.framework.Dao), que ningun repositorio publica:
 * la interfaz que extienden los DAO. Ningun llamador usa sus miembros, asi que no declara ninguno.
 */
public interface Dao {
}
