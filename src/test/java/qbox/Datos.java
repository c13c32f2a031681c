/*
 * Builds and saves test fixtures: object types, a dimension-factor-metric chain with methods,
 * users, and unsaved goals that refine one question down to a metric's methods. Saved names get a
 * nanoTime suffix through unico, so repeated runs against the same database do not reuse names.
 * objetivo reads each method's first parameter, so it expects a metric built by metrica.
 */
package qbox;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;

import qbox.dao.InitSessionFactory;
import qbox.dao.ObjectTypeDAO;
import qbox.dao.QualityCatalogDAO;
import qbox.datatypes.Dimension;
import qbox.datatypes.Factor;
import qbox.datatypes.FactorAdaptado;
import qbox.datatypes.Metodo;
import qbox.datatypes.MetodoAdaptado;
import qbox.datatypes.Metrica;
import qbox.datatypes.MetricaAdaptada;
import qbox.datatypes.Objetivo;
import qbox.datatypes.Parametro;
import qbox.datatypes.Pregunta;
import qbox.datatypes.TipoObjeto;
import qbox.datatypes.Usuario;
import qbox.datatypes.ValorParametro;

/** Datos de prueba guardados en la base: un modelo de calidad, un usuario y objetivos. */
public class Datos {

	/**
	 * Lists experiments by id and identifier, ordered by identifier. Tests compare stored query
	 * text with this constant and run it to obtain objects.
	 */
	public static final String CONSULTA_EXPERIMENTOS = "select i.id, i.identifier from marraydb.tt_identifiable i, marraydb.tt_experiment e where i.id = e.id order by i.identifier";

	public static String unico(String nombre) {
		// Appends a space and System.nanoTime(), so "usuario" becomes "usuario " followed by that
		// number.
		return nombre + " " + System.nanoTime();
	}

	public static TipoObjeto tipoExperimento() {
		TipoObjeto t = new TipoObjeto();
		t.setNombre(unico("Experiment"));
		t.setQuery(CONSULTA_EXPERIMENTOS);
		List<TipoObjeto> l = new ArrayList<TipoObjeto>();
		l.add(t);
		// Saved through the list method; callers then use the id that t carries.
		ObjectTypeDAO.guardarTiposObjeto(l);
		return t;
	}

	/** Guarda una métrica con un método por clase, cada uno con el parámetro dado de tipo t. */
	public static Metrica metrica(TipoObjeto t, String parametro, String... clases) {
		Dimension d = new Dimension();
		d.setNombre(unico("Dimension"));
		Factor f = new Factor();
		f.setNombre(unico("Factor"));
		f.setDimension(d);
		// Both sides of each parent-child link are set before the dimension is saved.
		d.setFactores(new HashSet<Factor>());
		d.getFactores().add(f);
		Metrica m = new Metrica(unico("Metrica"), "");
		m.setFactor(f);
		m.setMetodos(new HashSet<Metodo>());
		f.setMetricas(new HashSet<Metrica>());
		f.getMetricas().add(m);
		QualityCatalogDAO.guardarDimension(d);
		for (String clase : clases) {
			Metodo mt = new Metodo();
			// The method name is the text after the last dot, so qbox.methods.DensidadDummiesRatio
			// gives DensidadDummiesRatio. Without a dot, lastIndexOf gives -1 and the whole string
			// is kept. A null class gives "sin clase", which ObjetivoHandlerTest expects in its
			// error text.
			mt.setNombre(clase == null ? "sin clase" : clase.substring(clase.lastIndexOf('.') + 1));
			mt.setClase(clase);
			mt.setMetrica(m);
			mt.setParametros(new ArrayList<Parametro>());
			Parametro p = new Parametro();
			p.setNombre(parametro);
			p.setTipo(t);
			mt.getParametros().add(p);
			// Each method is saved after the dimension, then added to m's set so that objetivo can
			// iterate it.
			QualityCatalogDAO.guardarMetodo(mt);
			m.getMetodos().add(mt);
		}
		return m;
	}

	public static Usuario usuario() {
		Usuario u = new Usuario();
		u.setNombre(unico("usuario"));
		u.setPassword("clave");
		// The transaction is committed so the user is stored and has an id before a test uses it.
		Session s = InitSessionFactory.getInstance().getCurrentSession();
		s.beginTransaction();
		s.save(u);
		s.getTransaction().commit();
		return u;
	}

	/** Un objetivo de una pregunta, refinada con el factor de m y sus métodos, con el valor dado. */
	public static Objetivo objetivo(Metrica m, String valor) {
		Objetivo o = new Objetivo();
		o.setFecha(new Date());
		o.setPreguntas(new ArrayList<Pregunta>());
		Pregunta p = new Pregunta();
		p.setTexto("¿Cuántos dummies hay?");
		o.getPreguntas().add(p);
		FactorAdaptado fa = new FactorAdaptado();
		fa.setFactor(m.getFactor());
		fa.setNombre(m.getFactor().getNombre());
		fa.setMetricasAdaptadas(new ArrayList<MetricaAdaptada>());
		p.setFactorAdaptado(fa);
		MetricaAdaptada ma = new MetricaAdaptada();
		ma.setMetrica(m);
		ma.setNombre(m.getNombre());
		ma.setFactorAdaptado(fa);
		ma.setMetodosAdaptados(new ArrayList<MetodoAdaptado>());
		fa.getMetricasAdaptadas().add(ma);
		// Creates one adapted method per method of m, each with a single value bound to that
		// method's first parameter.
		for (Metodo mt : m.getMetodos()) {
			MetodoAdaptado mta = new MetodoAdaptado();
			mta.setMetodo(mt);
			mta.setNombre(mt.getNombre());
			mta.setMetricaAdaptada(ma);
			mta.setValores(new ArrayList<ValorParametro>());
			ValorParametro vp = new ValorParametro();
			vp.setParametro(mt.getParametros().get(0));
			vp.setValor(valor);
			mta.getValores().add(vp);
			ma.getMetodosAdaptados().add(mta);
		}
		return o;
	}
}
