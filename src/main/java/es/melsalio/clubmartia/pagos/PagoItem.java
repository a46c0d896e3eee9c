package es.melsalio.clubmartia.pagos;

/**
 * One row of the payment history: background colour, date, hour and amount as text.
 */
public class PagoItem {

    private String color;
    private String fecha;
    private String hora;
    private String importe;

    public PagoItem(String color, String fecha, String hora, String importe) {
        this.color = color;
        this.fecha = fecha;
        this.hora = hora;
        this.importe = importe;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getImporte() {
        return importe;
    }
}
