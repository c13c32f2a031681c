package qbox.dao;

import org.hibernate.Session;

import qbox.datatypes.MedidaDW;

public class MeasureDWDAO {

	public static void saveMeasureDW(Session s, MedidaDW medw){
		s.saveOrUpdate(medw);
	}
}
