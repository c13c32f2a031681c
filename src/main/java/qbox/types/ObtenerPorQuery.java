/*
 * ObtenerGenerico implementation that runs the TipoObjeto's SQL over the JDBC connection of the
 * current Hibernate session and turns each row into an ObjetoGenerico. setTipoObjeto must be
 * called before getObjetos. SQL and Hibernate failures roll back and are rethrown as QGException
 * with the type's name in the message.
 */
package qbox.types;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

import qbox.dao.InitSessionFactory;
import qbox.datatypes.QGException;
import qbox.datatypes.TipoObjeto;

/**
 * Obtiene los objetos de un tipo con su consulta SQL: cada fila da un objeto,
 * con la primera columna como id y la segunda (o la primera) como nombre.
 */
public class ObtenerPorQuery implements ObtenerGenerico {

	private TipoObjeto tipo;

	public void setTipoObjeto(TipoObjeto t) {
		this.tipo = t;
	}

	public List<ObjetoGenerico> getObjetos() throws QGException {
		List<ObjetoGenerico> objetos = new ArrayList<ObjetoGenerico>();
		Transaction tx = null;
		Session session = InitSessionFactory.getInstance().getCurrentSession();
		try {
			tx = session.beginTransaction();
			Statement st = session.connection().createStatement();
			ResultSet rs = st.executeQuery(tipo.getQuery());
			int columnas = rs.getMetaData().getColumnCount();
			while (rs.next())
				objetos.add(new ObjetoGenerico(rs.getString(1), rs.getString(columnas > 1 ? 2 : 1)));
			rs.close();
			st.close();
			tx.commit();
		} catch (SQLException e) {
			if (tx != null && tx.isActive())
				tx.rollback();
			throw new QGException("Error al ejecutar la consulta del tipo \"" + tipo.getNombre() + "\"", e);
		} catch (HibernateException e) {
			if (tx != null && tx.isActive())
				tx.rollback();
			throw new QGException("Error al ejecutar la consulta del tipo \"" + tipo.getNombre() + "\"", e);
		}
		return objetos;
	}
}
